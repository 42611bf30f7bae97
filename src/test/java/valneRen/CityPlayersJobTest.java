package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10). Its players tab (玩家) asks the server for the first
 * page of the city's players (4866): he is the one, his row under his name, one page of one. His
 * own row opens his role page (status 75).
 */
class CityPlayersJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: Affairs -> Cities in the main menu, and the city of row row: the city page. */
    private static void openCityPage(int row) {
        JobHarness.runFor(500);
        JobHarness.menu(3, 0);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], row);
        JobHarness.until("the city page", 10000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
    }

    /** On the city page: taps item k of its tab bar ('citymenu'). */
    private static void tapTab(int k) {
        int i = CityBattleScreen.indexOfName("citymenu");
        int x = CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i];
        JobHarness.tap(x + CityBattleScreen.getTabItemWidth(i, k) / 2,
                SupportPanel.areaRect[1] - 5 + CityBattleScreen.getTabItemHeight(i, k) / 2);
        JobHarness.until("tab " + k, 3000, () -> SupportPanel.currentTab == k);
    }

    @Test
    void playerListsThePlayersOfHisCity() {
        JobHarness.newPlayer("cityplayers1", "secret123");
        JobHarness.skipGuide();
        openCityPage(0);
        assertEquals(CityData.cities[0], SupportPanel.cityId);
        tapTab(2);
        JobHarness.until("the city's players", 5000, () -> SupportPanel.playerIds != null);
        JobHarness.runFor(300);
        assertArrayEquals(new long[]{(Long) JobHarness.field(JobHarness.serverRole("cityplayers1"), "id")},
                SupportPanel.playerIds);
        assertEquals(RoleData.name, SupportPanel.itemNames[0]);
        assertEquals(1, SupportPanel.playerPageCount);
        assertEquals(1, GameUtil.getItemCount("player"));
        // his row: his role page
        int[] list = CityBattleScreen.getTabIndexArray("player");
        JobHarness.tap(list[0] + 20, list[1] - list[4] + GameUtil.getItemY("player", 0) + 20);
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75);
    }
}
