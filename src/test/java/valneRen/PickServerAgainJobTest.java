package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * A player goes back to the login page from the fief page, logs in again, declines the bind
 * question and picks the server on the server page: the resource check finds nothing to update,
 * the game login runs and the world map opens with his role.
 */
class PickServerAgainJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerPicksTheServerAgainAndIsBackInTheGame() {
        JobHarness.newPlayer("pa1", "secret123");
        JobHarness.skipGuide();
        String role = RoleData.name;
        JobHarness.backToLoginPage();
        JobHarness.text("account", "pa1");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        JobHarness.key(0x40000);
        JobHarness.until("the server rows", 5000, () -> GameUtil.getRowCount("LoginPartition") > 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the world map", 15000, () -> PageMain.getStatus() == 6);
        assertEquals(role, RoleData.name);
    }
}
