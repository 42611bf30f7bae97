package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.LoginScreen;

/**
 * Register an account (with the real name the server asks for); it is logged in and sees the server list; the
 * Remember box unticked, the account is kept without its password.
 */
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
        // the Remember box unticked by a tap on its word: the account is kept without its password
        JobHarness.tapItem(LoginScreen.loginListKey, "beginRemenberPassword");
        assertFalse(LoginScreen.autoLogin);
        // a tap on the box's upper part (drawn 15 px above the entry's place) ticks it again, a second unticks it
        int boxX = CityBattleScreen.lookupValue(LoginScreen.loginListKey, "beginRemenberPassword") + 5;
        int boxY = CityBattleScreen.findIdByPair(LoginScreen.loginListKey, "beginRemenberPassword") - 12;
        JobHarness.tap(boxX, boxY);
        assertTrue(LoginScreen.autoLogin);
        JobHarness.tap(boxX, boxY);
        assertFalse(LoginScreen.autoLogin);
        JobHarness.register("newuser1", "secret123");
        assertTrue(LoginScreen.registered);
        assertEquals("newuser1", CityBattleScreen.accountId);
        assertEquals("", CityBattleScreen.accountToken);
        assertFalse(CityBattleScreen.autoSave);
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        assertEquals("newuser1", LoginScreen.accountText);
    }
}
