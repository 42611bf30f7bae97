package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.DepotManagePage;

/**
 * A player drops a stack of props from the depot: on its first category (TREASURES, the pouch's kind
 * in the item table, script/scriptProps.sc) he picks the copper pouches he holds, taps their drop,
 * confirms the drop of the whole stack, and the depot sends the discard (4355, type 0); the server
 * takes the pouches from his bag, and the reply's bag (CityPageFlow.onUseResult) empties the category.
 *
 * Gaps: the bag reaches the client with the game login (the 4448 pushed after 4100), while a player
 * who logs in again with his role did not get past the login page in a trial (LoginScreen state 4
 * after the server pick), so the test puts the pouches in both bags, as a purchase and that login
 * would.
 */
class DepotDiscardJobTest {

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

    /**
     * The player holds three copper pouches (in both bags) and opens Role -> Treasury, its TREASURES
     * category. Gives the server's bag.
     */
    @SuppressWarnings("unchecked")
    static Map<Long, Integer> holdPouches(String account) {
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole(account), "items");
        items.put(COPPER_POUCH, 3);
        AwardPanel.setValueByKey(COPPER_POUCH, 3);
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton(PROPS, PROPS + "_TREASURES");
        return items;
    }

    @Test
    void playerDropsAStackOfProps() {
        JobHarness.newPlayer("drop1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Map<Long, Integer> items = holdPouches("drop1");
        assertEquals(76, PageMain.getStatus());
        assertArrayEquals(new short[] {(short) COPPER_POUCH}, DepotManagePage.itemIds);
        assertEquals(3, DepotManagePage.itemCounts[0]);

        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4e22\u5f03");
        JobHarness.until("the drop's confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the category emptied", 5000, () -> DepotManagePage.itemIds.length == 0);
        assertEquals(null, items.get(COPPER_POUCH), "the server's bag holds none");
        assertEquals(0, AwardPanel.sumWeightByKey(COPPER_POUCH));
        assertEquals(76, PageMain.getStatus());
    }
}
