package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * Nine roles of the player's country have repaired walls with food, more the later made. The player
 * opens a city's repair page from its panel on the world map (CityRepairJobTest's steps) and its wall
 * ranking tab: the first of two pages, eight rows, while the map panel stays on the repair page; the
 * next page button asks for the second page (4870), which holds the ninth, who repaired least.
 */
class RepairRankPagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The server credits a role with wall points repaired with food (Repair.credit). */
    static void credit(Object role, int points) throws ReflectiveOperationException {
        for (java.lang.reflect.Method m : Class.forName("server.Repair").getDeclaredMethods()) {
            if (m.getName().equals("credit")) {
                m.setAccessible(true);
                m.invoke(null, role, 1, 0, points);
            }
        }
    }

    /** On a repair page: taps item k of its tab bar. */
    static void tapRepairTab(int k) {
        int t = CityBattleScreen.indexOfName("fixcity");
        JobHarness.tap(CityBattleScreen.offsets[t][k] - CityBattleScreen.tabScrollX[t] + CityBattleScreen.getTabItemWidth(t, k) / 2,
                CityBattleScreen.slotCoords[t][1] + CityBattleScreen.getTabItemHeight(t, k) / 2);
    }

    @Test
    void rankingPagesOnTheMapPanel() throws Exception {
        JobHarness.newPlayer("rankpages1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("rankpages1");
        for (int i = 1; i <= 9; i++) {
            CityTransferJobTest.countryRole("mason" + i, "secret123", "Mason" + i, (Byte) JobHarness.field(me, "side"),
                    (Long) JobHarness.field(me, "countryId"));
            credit(JobHarness.serverRole("mason" + i), 100 - i);
        }
        long target = CityRepairJobTest.neighbourCity("rankpages1", CityData.cities[0]);
        JobHarness.toWorldMap();
        CityRepairJobTest.openRepairPage(target);
        tapRepairTab(4);
        JobHarness.until("the ranking's first page", 5000, () -> GameUtil.getRowCount(SupportPanel.cityStageName) == 8);
        assertEquals(14, SupportPanel.pageIndex);
        assertArrayEquals(new short[]{1, 2}, SupportPanel.cellRects[0]);
        assertEquals("Mason1", SupportPanel.groupNameTable[0][0]);
        JobHarness.tapRect(SupportPanel.fieldShortsC);
        JobHarness.until("the second page", 5000, () -> SupportPanel.cellRects[0][0] == 2
                && GameUtil.getRowCount(SupportPanel.cityStageName) == 1);
        assertEquals("Mason9", SupportPanel.groupNameTable[0][0]);
        assertEquals(9, SupportPanel.ids[0][0]);
        assertEquals(14, SupportPanel.pageIndex);
    }
}
