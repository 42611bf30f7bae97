package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.TopListPage;

/**
 * The rankings after switching account: a player sees the role ranking and his rank, leaves it, logs in
 * as another lord of his country (the help menu's "log in", which clears the role's data) and opens the
 * rankings again: they are asked anew and show the other lord's rank, not the one kept from before.
 */
class RankingsReloginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theOtherAccountSeesItsOwnRank() throws Exception {
        SwitchAccountGeneralsJobTest.otherRole("relrank2");
        JobHarness.newPlayer("relrank1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        openRankings();
        int rank = TopListPage.myRanks[0];
        RankingsAgainJobTest.leaveRankings();

        JobHarness.logInAgain("relrank2", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.skipGuide();
        openRankings();
        JobHarness.until("his own rank", 5000, () -> TopListPage.myRanks[0] == 3 - rank);
    }

    /** From the fief page: System, Rankings, until the role ranking's first row is in. */
    private static void openRankings() {
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking's rows", 5000, () -> PageMain.getStatus() == 34
                && TopListPage.roleNames != null && TopListPage.roleNames[0] != null && TopListPage.roleNames[0][0] != null);
    }
}
