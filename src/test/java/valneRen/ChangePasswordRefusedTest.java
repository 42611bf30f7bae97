package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginFlow;

/**
 * The password change with a wrong old password is refused by the passport: the account keeps its
 * password, which still logs in.
 */
class ChangePasswordRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void wrongOldPasswordLeavesThePassword() {
        JobHarness.newPlayer("pw2", "secret123");
        JobHarness.skipGuide();
        ChangePasswordJobTest.changePassword("pw2", "notmine1", "newpass88");
        ChangePasswordJobTest.logIn("pw2", "secret123");
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
    }
}
