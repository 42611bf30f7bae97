package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * The corps tab of the rankings opened a second time: a new player who skipped the guide opens the
 * rankings (System, Rankings), shows the corps tab, leaves by the page's back button, opens them
 * again and shows the corps tab: its rows come again and its frames draw (they failed on the pages
 * the reopening had dropped, and the page showed no frame, tabs or buttons). On each visit the corps
 * tab, shown again after another tab, shows its rows again.
 */
class RankingsCorpsAgainJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theCorpsTabOnTheSecondVisit() throws Exception {
        JobHarness.newPlayer("corpsagain1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        for (int visit = 1; visit <= 2; visit++) {
            JobHarness.menu(9, 1);
            JobHarness.until("the role ranking", 5000, () -> PageMain.getStatus() == 34 && TopListPage.currentTab == 0);
            RankingsKindsJobTest.tapTab("toplist", 3);
            JobHarness.until("the corps' rows", 5000, () -> TopListPage.currentTab == 3
                    && GameUtil.getItemCount(TopListPage.tab3ListKey) > 0 && TopListPage.meritPages != null);
            JobHarness.runFor(500);
            // shown again on the same visit, after another tab: its rows again (it said 提示军世排空)
            RankingsKindsJobTest.tapTab("toplist", 0);
            JobHarness.until("the role ranking again", 5000, () -> TopListPage.currentTab == 0);
            RankingsKindsJobTest.tapTab("toplist", 3);
            JobHarness.until("the corps' rows again", 5000, () -> TopListPage.currentTab == 3
                    && GameUtil.getItemCount(TopListPage.tab3ListKey) > 0);
            RankingsAgainJobTest.leaveRankings();
        }
    }
}
