package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page's repair page (RepairRankRowJobTest's
 * steps) and its Road tab: his city's road (10 a fief) is short of its cap. 300 food offered (+10 a
 * key up) and confirmed repair a road point on the server (300 food a point, as the page's confirm
 * counts them), the page shows the road as the answer leaves it, and the road's ranking tab lists
 * him with that point.
 */
class CityRoadRepairJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRepairsHisCitysRoad() {
        RepairRankRowJobTest.openRepairPage("roadrepair1");
        RepairRankPagesJobTest.tapRepairTab(2);
        JobHarness.until("the road's tab", 5000, () -> SupportPanel.buildType == 2);
        int road = SupportPanel.road[0];
        assertTrue(road < SupportPanel.road[1], "road " + road + "/" + SupportPanel.road[1]);
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        JobHarness.until("the amount input", 3000, () -> SupportPanel.fixState == 2);
        for (int i = 0; i < 30; i++) {
            JobHarness.key(1);
        }
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm", 3000, () -> SupportPanel.fixState == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the repaired road", 5000, () -> SupportPanel.road[0] == road + 1);
        assertEquals(1, JobHarness.field(JobHarness.serverCity(valneRen.data.CityData.cities[0]), "roadRepaired"));
        // the road's ranking (the sixth tab, its food kind): him with his point
        RepairRankPagesJobTest.tapRepairTab(5);
        JobHarness.until("the road ranking's first row", 5000, () -> GameUtil.getRowCount(SupportPanel.cityStageName) == 1);
        assertEquals(2, SupportPanel.selectedIndex2);
        assertEquals(RoleData.name, SupportPanel.groupNameTable[2][0]);
        assertEquals(1L, SupportPanel.itemPrices[2][0]);
    }
}
