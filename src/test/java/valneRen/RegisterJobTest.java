package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * Register an account (with the real name the server asks for); it is logged in and sees the server list; the
 * Remember box unticked, the account is kept without its password. A second account registered on the same client
 * is asked for its own real name, confirmed, and sees the server list.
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
        // a second account on the same client (the role form's 切换账号, 注册): its own real name asked and confirmed
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        ButtonUi.CacheManager.Widget back = ButtonUi.CacheManager.find("createReturn");
        JobHarness.tap(back.rect[0] + 4, back.rect[1] + back.rect[3] / 2);
        JobHarness.until("login form", 5000, () -> LoginScreen.loginMode == 1);
        JobHarness.choose(LoginScreen.loginListKey, 4);
        JobHarness.until("register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        JobHarness.text("regeditAccountInput", "newuser2");
        JobHarness.choose(LoginScreen.registerListKey, 3);
        JobHarness.text("regeditrealname", "\u674e\u56db");
        JobHarness.choose(LoginScreen.registerListKey, 8);
        JobHarness.until("confirm box", 5000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.messageText.contains("\u674e\u56db"), DrawHelper.messageText);
        JobHarness.closeMessage();
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0
                && "newuser2".equals(LoginScreen.accountText));
    }
}
