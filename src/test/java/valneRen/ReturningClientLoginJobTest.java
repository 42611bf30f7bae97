package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;
import valneRen.game.UserAgreement;

/**
 * A returning client (the user agreement agreed in its record store) logs in to an account with a
 * role and picks the server: the account page comes with no loading box left over it; its role
 * switch lists the role with its whole name, and a tap on the card picks it.
 */
class ReturningClientLoginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the login form: logs in, picks the server, and waits for the account page. */
    static void toAccountPage(String account) {
        JobHarness.logIn(account, "secret123");
        JobHarness.pickServer();
        JobHarness.until("the account page", 15000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1
                && !DrawHelper.waiting);
    }

    @Test
    void theAccountPageComesOnTheSecondLogin() throws Exception {
        SwitchAccountGeneralsJobTest.otherRole("ret1");
        JobHarness.toLoginPage();
        JobHarness.logIn("ret1", "secret123");
        JobHarness.pickServer();
        JobHarness.until("the account page's agreement", 10000, () -> LoginScreen.dialogType == 16);
        JobHarness.agree();
        JobHarness.until("the account page", 15000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "LoginChangeAccount");
        JobHarness.until("the login form", 5000, () -> LoginScreen.state == 1 && LoginScreen.loginMode == 1);
        // as a client started again: the agreement is agreed in the record store, and the gateway's
        // addresses of the agreements are not yet asked
        UserAgreement.resUrls = null;
        toAccountPage("ret1");
        JobHarness.runFor(1000);
        assertFalse(DrawHelper.waiting);
        // role switch: the card shows the whole name and a tap on it picks the role
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginChangeRole");
        JobHarness.until("the roles page", 5000, () -> LoginScreen.dialogType == 3);
        String card = LoginScreen.roleListKey + "role00";
        int x = CacheManager.itemX(LoginScreen.roleListKey, card), y = CacheManager.itemY(LoginScreen.roleListKey, card);
        int w = CacheManager.itemWidth(card), h = CacheManager.itemHeight(card);
        assertTrue(BasePaint.getStringWidth(LoginScreen.roleNames[0]) <= w / 2 - 20);
        JobHarness.tap(x + w - 10, y + h / 2);
        JobHarness.until("back on the account page", 3000, () -> LoginScreen.dialogType == 1);
    }
}
