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
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 7);
        JobHarness.until("the account menu", 3000, () -> LoginFlow.nextPage == 8);
        JobHarness.choose(LoginFlow.accPanelId, 1);
        JobHarness.until("the password form", 3000, () -> LoginFlow.nextPage == 10);
        JobHarness.text("alterAcc", "pw2");
        JobHarness.text("originPassword", "notmine1");
        JobHarness.text("newPassword", "newpass88");
        JobHarness.text("surePassword", "newpass88");
        JobHarness.choose(LoginFlow.accountPanelKey, 4);
        JobHarness.runFor(2000);
        JobHarness.choose(LoginFlow.accountPanelKey, 5);
        JobHarness.until("the account menu", 3000, () -> LoginFlow.nextPage == 8);
        JobHarness.choose(LoginFlow.accPanelId, 3);
        JobHarness.until("the login page", 3000, () -> LoginFlow.nextPage == 0);
        JobHarness.text("account", "pw2");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
    }
}
