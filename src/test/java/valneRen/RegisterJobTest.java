package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/** Register an account (with the real name the server asks for); it is logged in and sees the server list. */
class RegisterJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void registeringLogsTheNewAccountIn() {
        JobHarness.toLoginPage();
        JobHarness.register("newuser1", "secret123");
        assertTrue(LoginScreen.registered);
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        assertEquals("newuser1", LoginScreen.accountText);
    }
}
