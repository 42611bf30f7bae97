package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.CityPageFlow;
import valneRen.game.SoldierData;

/**
 * The treasure list (the role status page's treasure tab, its second button: CityPageFlow's menu
 * action 1), tab "all": it lists every prop of the bag with its count. Its refresh (the left soft
 * key) asks the server for the bag (6659): a prop the server gave meanwhile is listed with its
 * count. No page of the tree opens that status page (42), so the list is built and refreshed by the
 * calls its tab switch and its refresh make.
 */
class TreasureAllTabJobTest {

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
    void allTabListsTheBagAndRefreshes() {
        JobHarness.newPlayer("treasure1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(JobHarness.serverRole("treasure1"), "items");
        items.put(286L, 3);
        // tab "all" listed as the treasure list does (no page of the tree opens the role status page of
        // status 42 that holds it: the list is built as its tab switch builds it)
        assertTrue(AwardPanel.sumWeightByKey(286) != 3, "not yet in the client's bag");
        CityPageFlow.treasureKind = 0;
        CityPageFlow.refreshTreasureList();
        int[] bag = AwardPanel.confirmRect2;
        assertEquals(bag.length, CityPageFlow.treasureIds.length);
        for (int i = 0; i < bag.length; i++) {
            assertEquals(bag[i], CityPageFlow.treasureIds[i]);
            assertEquals(AwardPanel.countWeights[i], SoldierData.BagConfig.itemCounts[i]);
        }

        // its refresh, as the list's left soft key sends it
        SoldierData.BagConfig.requestTreasureList();
        JobHarness.until("the bag again", 5000, () -> AwardPanel.sumWeightByKey(286) == 3);
        JobHarness.runFor(200);
        int row = java.util.Arrays.asList(box(CityPageFlow.treasureIds)).indexOf((short) 286);
        assertTrue(row >= 0, "the prop listed");
        assertEquals(3, SoldierData.BagConfig.itemCounts[row]);
    }

    private static Short[] box(short[] a) {
        Short[] b = new Short[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = a[i];
        }
        return b;
    }
}
