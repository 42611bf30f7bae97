package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * After a password change the account page holds the new password: a second change in the same
 * visit takes the new password as the old one (the page checks the old password itself).
 */
class HdPasswordTwiceTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aSecondChangeTakesTheNewPasswordAsTheOldOne() {
        JobHarness.toLoginPage();
        JobHarness.register("hdpw2", "secret123");
        HdPasswordJobTest.toAccountPage();
        HdPasswordJobTest.changePassword("hdpw2", "secret123", "newpass88");
        HdPasswordJobTest.changePassword("hdpw2", "newpass88", "third999");
        Object account = ((java.util.Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"),
                "accounts")).get("hdpw2");
        assertEquals("third999", JobHarness.field(account, "password"));
    }
}
