package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * A new player opens the rankings (System, Rankings), looks at the generals' tab and leaves them; then the
 * troops icon of his fief page's toolbar opens the Troops page, whose return button takes him back to the
 * fief page, as without the rankings visit. No box is answered by a button on the way (the last box is a wait
 * that its reply closed), as for a player who has just logged in.
 */
class RankingsThenTroopsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void troopsPageAnswersAfterTheRankings() {
        JobHarness.newPlayer("ranktroop1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking's rows", 5000, () -> PageMain.getStatus() == 34
                && GameUtil.getItemCount(TopListPage.roleListName) == 1);
        RankingsKindsJobTest.tapTab("toplist", 1);
        JobHarness.until("the generals' tab", 5000, () -> TopListPage.currentTab == 1
                && TopListPage.generalNames != null && !TopListPage.generalLoading[0]);
        RankingsAgainJobTest.leaveRankings();
        JobHarness.runFor(500);

        JobHarness.tap(CityMap.toolbarX + CityMap.toolbarIconW / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        JobHarness.until("the Troops page", 3000, () -> FiefMapPage.state == 4 && AttackPanel.menuMode == 10);
        JobHarness.runFor(500);
        JobHarness.tapRect(AttackPanel.bottomRect);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9 && FiefMapPage.state == 0);
    }
}
