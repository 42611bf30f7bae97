package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;

/**
 * A player on the fief page goes back to the login pages (System -> 角色管理, the account page's
 * 切换账号) and logs in as another account that has no role: the server list's Close brings its role
 * form, its server, its role made on the role form, the game (the first account's role untouched).
 * Then back to the login page (System -> Help -> Log in), which offers the account saved at the last
 * login, and in as another account: the passport takes it and the server page of that account opens.
 */
class SwitchAccountJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("sw2", "other456");
        JobHarness.makeAccount("sw3", "other456");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerGoesBackToTheLoginPageAndLogsInAsAnotherAccount() {
        JobHarness.newPlayer("sw1", "secret123");
        JobHarness.skipGuide();
        // the login pages after a game: the role form of an account with no role takes its buttons
        SystemRoleManageJobTest.accountPageFromGame();
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "LoginChangeAccount");
        JobHarness.until("the login form", 5000, () -> LoginScreen.loginMode == 1);
        JobHarness.logIn("sw3", "other456");
        Object country = JobHarness.field(JobHarness.serverRole("sw1"), "countryId");
        // the server list's Close: the role form of sw3, not the account page of sw1's role
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        JobHarness.tapRect(LoginScreen.challengeCloseRect);
        JobHarness.until("the role form after Close", 10000, () -> LoginScreen.state == 3 && LoginScreen.loadState2 == 1);
        JobHarness.choose(LoginScreen.comListCreateRole, 5);
        JobHarness.pickServer();
        JobHarness.until("the role form", 10000, () -> LoginScreen.state == 3 && LoginScreen.loadState2 == 1);
        JobHarness.finishRoleForm();
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertEquals(country, JobHarness.field(JobHarness.serverRole("sw1"), "countryId"));
        JobHarness.skipGuide();
        String firstUser = CityBattleScreen.userId;
        JobHarness.backToLoginPage();
        assertEquals("sw3", LoginFlow.accountName);
        JobHarness.text("account", "sw2");
        JobHarness.text("passWord", "other456");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
        assertEquals(4, PageMain.getStatus());
        assertEquals("sw2", LoginFlow.accountName);
        assertNotEquals(firstUser, CityBattleScreen.userId);
    }
}
