package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * Log in with an existing account: the server list; a wrong password is refused. The account (no role yet) makes
 * its role and enters the game: the account is kept in the remember record.
 */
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
        JobHarness.pickServer();
        JobHarness.createPlayer();
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertEquals("player7", CityBattleScreen.accountId);
        assertEquals("secret777", CityBattleScreen.accountToken);
    }
}
