package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who skipped the guide and holds two general souls opens Military, Generals from the fief
 * page's main menu, taps his general and the grow-up tab, and starts one grow-up: the server uses a
 * soul (4725) and sends the general's record back; the page says it worked and the general's level
 * is one higher. (A new player has no souls and no gold to buy them: the test gives the server's
 * role two, as a task award or the mall would.)
 */
class GeneralGrowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Puts count general souls (item 286) in the bag the server stand-in keeps for the account's role. */
    @SuppressWarnings("unchecked")
    private static void serverSouls(String account, int count) {
        ((Map<Long, Integer>) JobHarness.field(JobHarness.serverRole(account), "items")).put(286L, count);
    }

    @Test
    void playerGrowsHisGeneralUpOnce() {
        JobHarness.newPlayer("grow1", "secret123");
        JobHarness.skipGuide();
        serverSouls("grow1", 2);
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        assertEquals(78, PageMain.getStatus());
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_3");
        assertEquals(3, GeneralManagerPage.detailY);
        Object general = ((List<?>) JobHarness.field(JobHarness.serverRole("grow1"), "generals")).get(0);
        int level = (Integer) JobHarness.field(general, "level");
        assertEquals(level, AwardPanel.getGeneralLevel(0, GeneralManagerPage.dataKey));
        assertEquals(1, GeneralManagerPage.animOffset, "one grow-up to start");

        // the start button, the third of the panel's buttons
        JobHarness.tapGroupButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3");
        JobHarness.until("the grow-up's result", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(2514, "di_\u57f9\u517b\u6210\u529f", null), DrawHelper.messageText);
        assertEquals(level + 1, (int) (Integer) JobHarness.field(general, "level"));
        assertEquals(level + 1, AwardPanel.getGeneralLevel(0, GeneralManagerPage.dataKey));
        assertEquals(1, ((Map<?, ?>) JobHarness.field(JobHarness.serverRole("grow1"), "items")).get(286L), "a soul used");
        assertEquals(78, PageMain.getStatus());
    }
}
