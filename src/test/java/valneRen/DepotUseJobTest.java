package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.DepotManagePage;

/**
 * A player uses a prop from the depot: on its first category (TREASURES) his copper pouches offer
 * use and drop; he taps use, the depot asks the server (12612, one pouch), the server opens it
 * (+10000 copper) and the reply's bag (CityBattleScreen.handleResponse) counts the pouches left.
 * The depot stays open with its buttons, though the player never opened the role page, whose
 * status list that reply redraws otherwise; the pouches keep their cell, before the grain sacks'.
 *
 * Gaps: as in DepotDiscardJobTest, the pouches in both bags are set by the test.
 */
class DepotUseJobTest {

    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final long COPPER_POUCH = 101;
    private static final long GRAIN_SACK = 102;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensACopperPouch() {
        JobHarness.newPlayer("use1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("use1");
        long copper = (Long) JobHarness.field(role, "copper");
        Map<Long, Integer> items = DepotDiscardJobTest.holdPouches("use1");
        // a second kind of the category in the cell after the pouches', which the use leaves there
        items.put(GRAIN_SACK, 3);
        AwardPanel.setValueByKey(GRAIN_SACK, 3);
        JobHarness.tapGroupButton(PROPS, PROPS + "_TREASURES");
        assertArrayEquals(new short[] {(short) COPPER_POUCH, (short) GRAIN_SACK}, DepotManagePage.itemIds);
        assertEquals(2, ButtonDrawer.getStatus("RIGHTRECTCMD"), "use and drop");

        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4f7f\u7528");
        JobHarness.until("the pouches left", 5000, () -> AwardPanel.sumWeightByKey(COPPER_POUCH) == 2);
        JobHarness.runFor(300);
        assertEquals(2, items.get(COPPER_POUCH));
        long gained = (Long) JobHarness.field(role, "copper") - copper;
        assertTrue(gained >= 10000 && gained < 11000, "the pouch's copper (and a few seconds' yield): " + gained);
        assertEquals(76, PageMain.getStatus());
        assertEquals(6, ButtonDrawer.getStatus(PROPS), "the depot keeps its category buttons");
        // the cells keep their items, so the selected first cell (and its use) is the pouches' still
        assertArrayEquals(new short[] {(short) COPPER_POUCH, (short) GRAIN_SACK}, DepotManagePage.itemIds);
        assertEquals(0, DepotManagePage.selectedIndex);
    }
}
