package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A player who repaired 2 wall points with food (CityInfoRepairJobTest's steps) opens the repair
 * page's wall ranking tab: it asks the server for the food kind's first page (4870) and lists him
 * first with his 2 points; the gold kind's box shows its own ranking, where he has none.
 */
class RepairRankJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSeesHisRepairRanked() {
        CityInfoRepairJobTest.repairTwoWallPoints("repairrank1");
        // the wall's ranking is the fifth tab of the repair page
        RepairRankPagesJobTest.tapRepairTab(4);
        JobHarness.until("the ranking's first row", 5000, () -> GameUtil.getRowCount(SupportPanel.cityStageName) == 1);
        assertEquals(0, SupportPanel.selectedIndex2);
        assertEquals(RoleData.name, SupportPanel.groupNameTable[0][0]);
        assertEquals(2L, SupportPanel.itemPrices[0][0]);
        assertEquals(2L, SupportPanel.buildValues[0]);
        JobHarness.tapRect(SupportPanel.cityWallsA);
        JobHarness.until("the gold kind's ranking", 5000, () -> SupportPanel.selectedIndex2 == 1
                && SupportPanel.groupNameTable[1] != null && !SupportPanel.flagArray[1]);
        assertEquals(0, GameUtil.getRowCount(SupportPanel.cityStageName));
    }
}
