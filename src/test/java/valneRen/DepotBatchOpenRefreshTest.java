package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.gameHD.DepotManagePage;

/**
 * The depot's batch open (a chest of the TREASURES_BOX category: open, batch open, drop): the
 * player asks to open two of his three at once in the count dialog (one up from its least); the
 * use (12612, two) is sent and its reply's bag makes the grid show the one left, as a single use
 * does.
 *
 * Gaps: as in DepotDiscardJobTest, the pouches in both bags are set by the test; the item table
 * (script/scriptProps.sc) holds no chest, so the test makes the pouch's row one (kind 3, usable).
 */
class DepotBatchOpenRefreshTest {

    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final long COPPER_POUCH = 101;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    void theGridShowsTheChestsLeftAfterABatchOpen() {
        JobHarness.newPlayer("batch1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("batch1"), "items");
        items.put(COPPER_POUCH, 3);
        AwardPanel.setValueByKey(COPPER_POUCH, 3);
        int row = CityBattleScreen.indexOfShort((int) COPPER_POUCH);
        CityBattleScreen.levelBytes2[row] = 3;
        CityBattleScreen.tabStates[row] = 1;
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton(PROPS, PROPS + "_TREASURES_BOX");
        assertEquals(3, DepotManagePage.itemCounts[0]);

        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u6279\u91cf\u6253\u5f00");
        assertEquals(4, DepotManagePage.actionMode, "the count dialog");
        JobHarness.key(JobHarness.KEY_RIGHT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the chest left", 5000, () -> DepotManagePage.itemIds.length == 1
                && DepotManagePage.itemCounts[0] == 1);
        assertEquals(1, items.get(COPPER_POUCH));
        assertEquals(76, PageMain.getStatus());
    }
}
