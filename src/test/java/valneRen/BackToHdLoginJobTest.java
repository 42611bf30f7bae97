package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;

/**
 * A player goes from the game back to the login page (System, Help, 登录游戏), on to the cover page (the
 * page's Back) and the HD login (进入), logs in again and enters the game from the account page: the
 * fief page (it showed the city's build page over the login page).
 */
class BackToHdLoginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void loggingInAgainOnTheHdLoginEntersTheFief() {
        JobHarness.newPlayer("rehd1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 4);
        JobHarness.until("the cover page", 3000, () -> PageMain.getStatus() == 2);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the logo page", 5000, () -> PageMain.getStatus() == 71 && LoginScreen.loginMode == 9);
        JobHarness.tap(400, 400);
        JobHarness.until("the login form", 5000, () -> LoginScreen.loginMode == 1);
        JobHarness.logIn("rehd1", "secret123");
        JobHarness.pickServer();
        JobHarness.until("the account page", 15000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1
                && !DrawHelper.waiting);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(1000);
        assertEquals(9, PageMain.getStatus());
    }
}
