package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;

/**
 * A player with a second fief, a rename flag and a move order (to a city of choice) in his bag
 * opens that fief's city page (Affairs -> Fiefs, his second fief, its first tab). Rename (改名):
 * the flag is used from the panel's prop list, the panel takes the new name, and the server renames
 * the fief (4623) for the flag. Move (迁封): the move orders (use kind 10) are listed, he uses his,
 * the cities he may move to come (4624), he confirms the first: the server moves the fief there
 * (4626) for the order, and the page keeps the fief's new city.
 *
 * Gap: flags and orders are bought with gold, which the billing stand-in never sells, so they are
 * put in the server's bag of the role, and the player logs in again for the client to hold them
 * (the bag comes after the game login).
 */
class FiefRenameMoveJobTest {

    static final long FLAG = 107, ORDER_OF_CHOICE = 8;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the prop list of a panel: taps row k, then use in its pop-up and in the use confirm. */
    private static void useProp(int k) {
        short[] panel = GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15 + k * 60);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    void playerRenamesAndMovesHisSecondFief() {
        JobHarness.newPlayer("fiefmove1", "secret123");
        JobHarness.skipGuide();
        FiefAbandonJobTest.openSecondFief();
        Object role = JobHarness.serverRole("fiefmove1");
        Object fief = ((List<?>) JobHarness.field(role, "fiefs")).get(1);
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(role, "items");
        items.put(FLAG, 1);
        items.put(ORDER_OF_CHOICE, 1);
        JobHarness.logInAgain("fiefmove1", "secret123");
        JobHarness.intoOwnFief();
        assertEquals(1, AwardPanel.sumWeightByKey((int) FLAG));
        // Affairs -> Fiefs, the second: its city page, back to the first tab
        JobHarness.menu(3, 1);
        JobHarness.choose(CityMap.itemKeys[5], 1);
        JobHarness.until("the city page", 10000, () -> PageMain.getStatus() == 12);
        JobHarness.key(4);
        JobHarness.until("the first tab", 3000, () -> BuildPage.pageIndex == 0);
        JobHarness.runFor(500);
        assertEquals((Long) JobHarness.field(fief, "id"), BuildPage.selectedId);

        // rename: the panel opens before the prop table has come (no flag counted yet): its
        // confirm lists the flags (row 11), his is used, and the panel takes the name
        FiefAbandonJobTest.tapInfoButton(BuildPage.bottomThirdButton);
        JobHarness.until("the rename panel", 3000, () -> BuildPage.pendingAction == 2 && BuildPage.panelState == 0);
        if (BuildPage.ownedCount == 0) {
            JobHarness.tap(BuildPage.buttonRects2[1][0][0] + 10, BuildPage.buttonRects2[1][0][1] + 10);
            JobHarness.until("the flags", 3000, () -> BuildPage.panelState == 2 && BuildPage.propIds != null);
            assertArrayEquals(new short[] {(short) FLAG}, BuildPage.propIds);
            useProp(0);
            JobHarness.until("the name field", 3000, () -> BuildPage.panelState == 0 && BuildPage.ownedCount == 1);
        }
        JobHarness.text("changename", "Newfief");
        JobHarness.runFor(300);
        JobHarness.tap(BuildPage.buttonRects2[1][0][0] + 10, BuildPage.buttonRects2[1][0][1] + 10);
        JobHarness.until("renamed", 5000, () -> "Newfief".equals(CityBattleScreen.itemNames[BuildPage.pageOffset2]));
        assertEquals("Newfief", JobHarness.field(fief, "name"));
        assertNull(items.get(FLAG));
        JobHarness.key(JobHarness.KEY_OK);

        // move: the orders (6 any city, 8 a city of choice), his used; the cities; the first confirmed
        FiefAbandonJobTest.tapInfoButton(BuildPage.bottomSecondButton);
        JobHarness.until("the orders", 3000, () -> BuildPage.panelState == 2 && BuildPage.propIds != null);
        assertArrayEquals(new short[] {6, 8}, BuildPage.propIds);
        assertArrayEquals(new int[] {0, 1}, BuildPage.propCounts);
        useProp(1);
        JobHarness.until("the cities", 5000, () -> BuildPage.panelState == 8 && BuildPage.cityIds2 != null
                && BuildPage.cityIds2.length > 0);
        long target = BuildPage.cityIds2[0];
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm", 3000, () -> BuildPage.panelState == 7);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("moved", 5000, () -> CityBattleScreen.keyValues[BuildPage.pageOffset2] == target);
        assertEquals(target, (long) (Short) JobHarness.field(fief, "cityId"));
        assertNull(items.get(ORDER_OF_CHOICE));
        assertEquals(0, AwardPanel.sumWeightByKey((int) ORDER_OF_CHOICE));
    }
}
