package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.ArmyData;
import valneRen.game.TopListPage;

/**
 * In the role ranking (System, Rankings) the player taps the third sub-tab of its tab bar: its
 * page comes from the server (4464 index 2) and the page's title strip names that ranking, not
 * the first sub-tab's.
 */
class RankingsRoleTitleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void roleSubTabShowsItsOwnTitle() {
        JobHarness.newPlayer("roletitle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0 && TopListPage.rankNames != null
                && TopListPage.rankNames[0] != null);
        assertEquals("\u58f0\u671b\u6392\u540d", JobHarness.field(ArmyData.ButtonPanel.class, "title"));
        int i = CityBattleScreen.indexOfName("TopList_RoleInfo_Horizol");
        int h = CityBattleScreen.getTabItemHeight(i, 2);
        boolean column = CityBattleScreen.enabled[i];
        int x = CityBattleScreen.offsets[i][2] - (column ? 0 : CityBattleScreen.tabScrollX[i]);
        int y = CityBattleScreen.slotCoords[i][1] + (column ? 5 + 2 * (h + 3) : 0);
        JobHarness.tap(x + CityBattleScreen.getTabItemWidth(i, 2) / 2, y + h / 2);
        JobHarness.until("the third role ranking", 5000, () -> TopListPage.roleTab == 2 && TopListPage.rankNames[2] != null);
        JobHarness.runFor(300);
        assertEquals("\u519b\u4e8b\u6392\u540d", JobHarness.field(ArmyData.ButtonPanel.class, "title"));
    }
}
