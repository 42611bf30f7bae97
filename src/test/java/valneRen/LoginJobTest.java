package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;
import valneRen.game.UserAgreement;

/**
 * Log in with an existing account: the server list; a wrong password is refused. The account (no role yet) makes
 * its role and enters the game: the account is kept in the remember record. The taps on 登陆 and on the role form's
 * 进入游戏 leave no focus frame on the pages after them.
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
        JobHarness.runFor(300);
        // each field's label (8655 账号, 8652 密码, left of its box) reads its word
        String[] fields = {"beginAccountInput", "beginpasswordInput"};
        for (int i = 0; i < 2; i++) {
            int res = i == 0 ? 8655 : 8652, w = scriptAPI.baseAPI.BaseRes.getResWidth(res, 0);
            assertTrue(JobHarness.textPixels(0xFFFFFF, CityBattleScreen.handleLocalKey(LoginScreen.loginListKey, fields[i]) - w - 10,
                    valneRen.game.GameData.GameUtil.getItemY(LoginScreen.loginListKey, fields[i]), w,
                    scriptAPI.baseAPI.BaseRes.getResHeight(res, 0)) > 20, "label " + res);
        }
        JobHarness.logIn("player7", "wrong0000");
        // the passport's refusal ("-2`wrong password") is shown as its own message
        JobHarness.until("the refusal", 10000, () -> DrawHelper.dialogShowing
                && "wrong password".equals(DrawHelper.messageText));
        assertEquals(1, LoginScreen.state);
        JobHarness.closeMessage();
        JobHarness.text("beginpasswordInput", "secret777");
        // a tap on 登陆's top edge (where the Remember entry's tap area reaches) logs in; Remember stays ticked
        assertTrue(LoginScreen.autoLogin);
        JobHarness.tapItem(LoginScreen.loginListKey, "beginlogin");
        assertTrue(LoginScreen.autoLogin);
        JobHarness.pickServer();
        JobHarness.until("the user agreement", 15000, () -> LoginScreen.state == 3
                && UserAgreement.state == 1 && UserAgreement.textRect != null);
        // 登陆's focus frame went with its press: none stands on its place over the agreement
        assertFalse(DrawHelper.focused);
        JobHarness.openRoleForm();
        JobHarness.choose(LoginScreen.comListCreateRole, 4);
        JobHarness.until("country page", 10000, () -> LoginScreen.state == 6);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the role page", 5000, () -> LoginScreen.state == 3);
        JobHarness.tapItem(LoginScreen.comListCreateRole, "EneterGame");
        // 进入游戏's press counted (the role is asked for) and its focus frame went with it
        assertFalse(DrawHelper.focused);
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertEquals("player7", CityBattleScreen.accountId);
        assertEquals("secret777", CityBattleScreen.accountToken);
    }
}
