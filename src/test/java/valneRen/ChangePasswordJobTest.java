package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginFlow;

/**
 * A player goes from the fief page back to the login page (System -> Help -> Log in), opens the
 * account management, changes the password; the old password is refused afterwards and the new
 * one logs in.
 */
class ChangePasswordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the login page (status 4): logs in with account and password. */
    static void logIn(String account, String password) {
        JobHarness.text("account", account);
        JobHarness.text("passWord", password);
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
    }

    /**
     * From the fief page: back to the login page, the password form of its account menu with these
     * passwords, and back from the account menu to the login page.
     */
    static void changePassword(String account, String oldPassword, String newPassword) {
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 7);
        JobHarness.until("the account menu", 3000, () -> LoginFlow.nextPage == 8);
        JobHarness.choose(LoginFlow.accPanelId, 1);
        JobHarness.until("the password form", 3000, () -> LoginFlow.nextPage == 10);
        JobHarness.text("alterAcc", account);
        JobHarness.text("originPassword", oldPassword);
        JobHarness.text("newPassword", newPassword);
        JobHarness.text("surePassword", newPassword);
        JobHarness.choose(LoginFlow.accountPanelKey, 4);
        JobHarness.runFor(2000);
        // back to the account menu, and from it to the login page
        JobHarness.choose(LoginFlow.accountPanelKey, 5);
        JobHarness.until("the account menu", 3000, () -> LoginFlow.nextPage == 8);
        JobHarness.choose(LoginFlow.accPanelId, 3);
        JobHarness.until("the login page", 3000, () -> LoginFlow.nextPage == 0);
    }

    @Test
    void oldPasswordIsRefusedAfterTheChangeAndTheNewOneLogsIn() {
        JobHarness.newPlayer("pw1", "secret123");
        JobHarness.skipGuide();
        changePassword("pw1", "secret123", "newpass88");

        logIn("pw1", "secret123");
        JobHarness.runFor(3000);
        assertEquals(0, LoginFlow.nextPage);
        logIn("pw1", "newpass88");
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
        assertEquals(4, PageMain.getStatus());
    }
}
