package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;
import valneRen.gameHD.RolePanel;

/**
 * Leaving the pass-the-stages map (GGZJ): a new player who skipped the guide opens the commander
 * mansion (Role, Info, the mansion's tab), taps its stages-map button and, once the map is up,
 * taps the badge at its top right: he is back on the mansion's tab of the role page, whose map
 * button opens the map again. The map's rankings button then opens the rankings on their GGZJ tab,
 * and their generals tab shows its rows.
 */
class GgzjLeaveJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the mansion (Role, Info, its tab), then its stages-map button. */
    static void openStagesMap() {
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        // the button's top edge: its lower part lies under the seats' placeholder arrows
        int[] map = CityBattleScreen.confirmButtonRect2;
        JobHarness.tap(map[0] + map[2] / 2, map[1] + 2);
        JobHarness.until("the stages map", 5000, () -> PageMain.getStatus() == 90 && CityBattleScreen.lastIndex3 == 1
                && CityBattleScreen.boxInfoStage == 1);
    }

    /** Taps the map's badge (top right), which leaves it. */
    static void tapBadge() {
        int[] badge = CityBattleScreen.badgeRect;
        JobHarness.tap(badge[0] + badge[2] / 2, badge[1] + badge[3] / 2);
    }

    @Test
    void playerLeavesTheStagesMapByItsBadge() {
        JobHarness.newPlayer("ggzjout", "secret123");
        JobHarness.skipGuide();
        openStagesMap();
        tapBadge();
        JobHarness.until("back on the mansion", 5000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        assertEquals(6, RolePanel.activeTab);

        int[] map = CityBattleScreen.confirmButtonRect2;
        JobHarness.tap(map[0] + map[2] / 2, map[1] + 2);
        JobHarness.until("the stages map again", 5000, () -> PageMain.getStatus() == 90
                && CityBattleScreen.lastIndex3 == 1 && CityBattleScreen.boxInfoStage == 1);

        // the map's rankings button: the rankings on their GGZJ tab; the generals tab chosen next shows
        // its rows, with the page buttons the players' tab (skipped by this opening) lays out
        int[] rankings = CityBattleScreen.hideRect;
        JobHarness.tap(rankings[0] + rankings[2] / 2, rankings[1] + rankings[3] / 2);
        JobHarness.until("the rankings' GGZJ tab", 5000, () -> TopListPage.currentTab == 5);
        RankingsKindsJobTest.tapTab("toplist", 1);
        JobHarness.until("the generals' rows", 5000, () -> TopListPage.currentTab == 1
                && GameUtil.getItemCount(TopListPage.generalListName) > 0);
    }
}
