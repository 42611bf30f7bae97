package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * The server page of the login reached in the game, by taps: its Back goes back to the login page, and
 * a tap on the server's row enters the game (each tap opened the notice list).
 */
class ServerPageTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the login page: logs in and declines the bind question by a tap: the server page. */
    private static void toServerPage(String account) {
        JobHarness.text("account", account);
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && DrawHelper.isDialogShowing());
        int[] cancel = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        JobHarness.until("the server rows", 5000, () -> GameUtil.getRowCount("LoginPartition") > 0);
    }

    @Test
    void backAndTheServerRowAnswerTaps() {
        JobHarness.newPlayer("srvtap1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        toServerPage("srvtap1");
        JobHarness.tap(CityBattleScreen.handleLocalKey("LoginPartition", "PartitionReturn") + 5,
                GameUtil.getComponentY("LoginPartition", "PartitionReturn") + 5);
        JobHarness.runFor(500);
        assertEquals(0, LoginFlow.nextPage);
        toServerPage("srvtap1");
        int[] list = CityBattleScreen.getTabIndexArray("LoginPartition");
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 4 + CityBattleScreen.cellCoords[CityBattleScreen.indexInList("LoginPartition")][0] / 2);
        JobHarness.until("the world map", 15000, () -> PageMain.getStatus() == 6);
    }
}
