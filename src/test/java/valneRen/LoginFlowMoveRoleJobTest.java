package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * A player's server s1 is merged while he plays (the stand-in's setting): from the in-game help's log-in
 * (status 4) he picks s1, the page shows his role, then the servers it may move to; he confirms s2: the
 * role moves, and the page's result box logs him in on s2 and into the game.
 */
class LoginFlowMoveRoleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRoleMovesFromTheLoginPageReachedInTheGame() {
        JobHarness.newPlayer("flowmove1", "secret123");
        JobHarness.skipGuide();
        System.setProperty("server.merged", "s1");
        JobHarness.backToLoginPage();
        JobHarness.text("account", "flowmove1");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        JobHarness.key(0x40000);
        JobHarness.until("the server rows", 5000, () -> valneRen.game.GameData.GameUtil.getRowCount("LoginPartition") > 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the role to move", 10000, () -> LoginFlow.nextPage == 58 && LoginFlow.dialogMode == 1
                && !DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the servers to move to", 5000, () -> LoginFlow.dialogMode == 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm", 5000, () -> LoginFlow.dialogMode == 3 && DrawHelper.dialogShowing);
        assertEquals("s2", LoginFlow.challengeServer);
        JobHarness.closeMessage();
        JobHarness.until("the move's result", 10000, () -> LoginFlow.dialogMode == 4 && DrawHelper.dialogShowing);
        assertEquals("s2", JobHarness.field(JobHarness.serverRole("flowmove1"), "server"));
        JobHarness.closeMessage();
        JobHarness.until("the world map", 15000, () -> PageMain.getStatus() == 6);
        assertEquals("s2", LoginFlow.selectedServerKey);
    }
}
