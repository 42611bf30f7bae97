package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * A new user registers, closes the server list (the account page), opens password management,
 * changes the password (its fields one under another) and taps its OK: the success message, the account page
 * (whose server list then lies in its place); switching account,
 * the old password is refused and the new one logs in.
 */
class HdPasswordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the server list: its close button, the account page. */
    static void toAccountPage() {
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        JobHarness.tapRect(LoginScreen.challengeCloseRect);
        JobHarness.until("the account page", 5000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1);
    }

    /** On the account page: password management, change password, the four fields, OK twice: the account page. */
    static void changePassword(String account, String old, String fresh) {
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "passwordmanager");
        JobHarness.choose(LoginScreen.loginListKey2, 1);
        JobHarness.until("the password page", 10000, () -> LoginScreen.dialogType == 2);
        // the four fields lie one box (10463) apart, each on its own row
        int first = CityBattleScreen.findIdByPair(LoginScreen.comListPasswordChange, "passwordUpdateInput1");
        int second = CityBattleScreen.findIdByPair(LoginScreen.comListPasswordChange, "passwordUpdateInput2");
        assertTrue(second - first >= BaseRes.getResHeight(10463, 0));
        JobHarness.text(LoginScreen.passwordInputKeys[0], account);
        JobHarness.text(LoginScreen.passwordInputKeys[1], old);
        JobHarness.text(LoginScreen.passwordInputKeys[2], fresh);
        JobHarness.text(LoginScreen.passwordInputKeys[3], fresh);
        JobHarness.tapItem(LoginScreen.comListPasswordChange, "passwordUpdateSure");
        JobHarness.until("the confirm", 3000, () -> LoginScreen.dialogType == 7 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the success message", 10000, () -> LoginScreen.dialogType == 8 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("back on the account page", 3000, () -> LoginScreen.dialogType == 1);
    }

    @Test
    void theNewPasswordLogsInAndTheOldOneIsRefused() {
        JobHarness.toLoginPage();
        JobHarness.register("hdpw1", "secret123");
        toAccountPage();
        changePassword("hdpw1", "secret123", "newpass88");
        // the server list opened after the password page lies on the pages' panel (10406)
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginchooseservice");
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        assertEquals((800 - BaseRes.getResWidth(10406, 0)) / 2, LoginScreen.panelX);
        toAccountPage();
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "LoginChangeAccount");
        JobHarness.until("the login form", 5000, () -> LoginScreen.state == 1 && LoginScreen.loginMode == 1);
        JobHarness.logIn("hdpw1", "secret123");
        JobHarness.runFor(3000);
        assertEquals(1, LoginScreen.state);
        JobHarness.logIn("hdpw1", "newpass88");
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
    }
}
