package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * The rankings opened a second time: a new player who skipped the guide opens them from the fief
 * page's main menu (System, Rankings), sees the role ranking, leaves by its back button and opens
 * them again. The page comes up without a fault while the first visit's rows are still known, and
 * shows the role ranking's first sub-tab with its rows and the player's rank again; its generals tab,
 * shown on both visits, shows its rows with their names again.
 */
class RankingsAgainJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Opens the rankings from the fief page and waits for the role ranking's rows. */
    private static void openRankings() {
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking's rows", 5000, () -> PageMain.getStatus() == 34
                && TopListPage.roleCategory == 0 && GameUtil.getItemCount(TopListPage.roleListName) == 4);
    }

    /** The page's back button: the fief page again. */
    static void leaveRankings() {
        int[] back = TopListPage.backRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + 4);
        JobHarness.until("back on the fief page", 5000, () -> PageMain.getStatus() == 9);
    }

    /** The generals tab: its rows, each with its general's name. */
    private static void showGenerals() {
        RankingsKindsJobTest.tapTab("toplist", 1);
        JobHarness.until("the generals' rows with their names", 5000, () -> TopListPage.currentTab == 1
                && GameUtil.getItemCount(TopListPage.generalListName) > 0 && TopListPage.generalNames != null
                && TopListPage.generalNames[0].length == GameUtil.getItemCount(TopListPage.generalListName));
    }

    @Test
    void playerOpensTheRankingsTwice() throws Exception {
        for (int i = 1; i <= 3; i++) {
            RankingsJobTest.otherLord("again" + i);
        }
        JobHarness.newPlayer("again0", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        openRankings();
        int rank = TopListPage.myRanks[0];
        showGenerals();
        leaveRankings();

        // the second visit: its first frames drew the first visit's rows under sub-tab -1
        openRankings();
        JobHarness.runFor(1000);
        assertEquals(0, TopListPage.currentTab);
        assertEquals(rank, TopListPage.myRanks[0]);
        assertEquals(34, PageMain.getStatus());
        showGenerals();
    }
}
