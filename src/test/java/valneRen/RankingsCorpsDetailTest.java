package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CountryPage;
import valneRen.game.TopListPage;

/**
 * A row of the rankings' corps tab (its fourth tab) asks for that corps' detail (4106 kind 1,
 * CountryPage.requestCountryCorpInfo), which opens the same detail popup as a country's row
 * (RankingsOtherCountryJobTest), under the row's name.
 */
class RankingsCorpsDetailTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void corpsRowShowsItsDetail() {
        openCorpsList("corps1");
        JobHarness.runFor(300);
        int row = 1;
        // the row's merit (战功) is the detail's: the battles the corps' roles won (none here)
        long merit = TopListPage.cardValues[0][row];
        int[] list = CityBattleScreen.getTabIndexArray(TopListPage.tab3ListKey);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + TopListPage.rowHeight * row + TopListPage.rowHeight / 2);
        if (TopListPage.state == 1) {
            JobHarness.key(JobHarness.KEY_OK);
        }
        JobHarness.until("the corps' detail", 5000, () -> TopListPage.state == 5);
        assertEquals(TopListPage.cardLabels[0][row], CountryPage.countryName);
        assertEquals(merit, CountryPage.cityTimeValue);
    }

    /** A new player who skipped the guide opens the rankings' corps tab, its list filled. */
    static void openCorpsList(String user) {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 3);
        JobHarness.until("the corps list", 5000, () -> TopListPage.currentTab == 3 && TopListPage.cardLabels != null
                && TopListPage.cardLabels[0] != null);
    }
}
