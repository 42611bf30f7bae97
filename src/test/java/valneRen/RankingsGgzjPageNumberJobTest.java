package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * Eleven other lords and the player cleared the GGZJ stages; the player opens the rankings, their GGZJ
 * tab (ten rows on page 1 of 2), taps the page box and types 2: the tab shows page 2's two rows. The
 * page jump's wait flag (countryLoaded) was set by nothing: the typed page failed on it.
 */
class RankingsGgzjPageNumberJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void typedPageShowsItsRows() throws Exception {
        for (int i = 1; i <= 11; i++) {
            RankingsJobTest.otherLord("gzp" + i);
            JobHarness.setField(JobHarness.serverRole("gzp" + i), "ggzjBest", 60000L + i);
        }
        JobHarness.newPlayer("gzpage0", "secret123");
        JobHarness.skipGuide();
        JobHarness.setField(JobHarness.serverRole("gzpage0"), "ggzjBest", 50000L);
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0 && TopListPage.ggzjTopValues != null
                && TopListPage.ggzjTopValues[0] != null);
        RankingsKindsJobTest.tapTab("toplist", 5);
        JobHarness.until("page 1 of the GGZJ ranking", 5000, () -> TopListPage.currentTab == 5
                && GameUtil.countItems(TopListPage.armyKey) == 10);
        JobHarness.tapRect(TopListPage.armyTopIntsB);
        JobHarness.text("compage", "2");
        JobHarness.until("page 2", 5000, () -> TopListPage.internalTopValues[1] == 2
                && GameUtil.countItems(TopListPage.armyKey) == 2);
        assertEquals(2, TopListPage.internalTopValues[0]);
    }
}
