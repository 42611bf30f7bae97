package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.DepotManagePage;

/**
 * A player picks one prop after another in the depot, and the right panel shows each prop's own
 * buttons: on the first category (TREASURES) he holds a prop he can use from the depot (a copper
 * pouch: use and drop) and one he cannot (a rename flag, used on a fief: drop only), as the item
 * table (script/scriptProps.sc) gives their use states; the depot opens on the first with its two
 * buttons, he taps the second, whose panel has the drop button alone, and that button asks him to
 * confirm the drop.
 *
 * Gaps (as DepotDiscardJobTest): the props are put in both bags as a purchase would.
 */
class DepotItemMenuJobTest {

    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final String GRID = "HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME";
    private static final long USABLE = 101, NOT_USABLE = 107;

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
    void eachPropShowsItsOwnButtons() {
        JobHarness.newPlayer("menu1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("menu1"), "items");
        items.put(USABLE, 1);
        items.put(NOT_USABLE, 2);
        AwardPanel.setValueByKey(USABLE, 1);
        AwardPanel.setValueByKey(NOT_USABLE, 2);

        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus());
        JobHarness.tapGroupButton(PROPS, PROPS + "_TREASURES");
        assertArrayEquals(new short[] {(short) USABLE, (short) NOT_USABLE}, DepotManagePage.itemIds);
        assertEquals(2, ButtonDrawer.getCount("RIGHTRECTCMD"), "use and drop for the first prop");

        JobHarness.tapGroupButton(GRID, GRID + "_INDEX_1_0");
        JobHarness.runFor(200);
        assertEquals(1, DepotManagePage.selectedIndex);
        assertEquals(1, ButtonDrawer.getCount("RIGHTRECTCMD"), "the second prop can only be dropped");
        assertTrue(ButtonDrawer.getButtonX("RIGHTRECTCMD", "RIGHTRECTCMD\u4e22\u5f03") > 0);

        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4e22\u5f03");
        JobHarness.until("the drop's confirm", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(76, PageMain.getStatus());
    }
}
