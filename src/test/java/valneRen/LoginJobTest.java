package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/** Log in with an existing account: the server list; a wrong password is refused. */
class LoginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("player7", "secret777");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        JobHarness.toLoginPage();
        JobHarness.logIn("player7", "wrong0000");
        // the passport's refusal ("-2`wrong password") is shown as its own message
        JobHarness.until("the refusal", 10000, () -> DrawHelper.dialogShowing
                && "wrong password".equals(DrawHelper.messageText));
        assertEquals(1, LoginScreen.state);
        JobHarness.logIn("player7", "secret777");
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
    }
}
