package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;
import valneRen.game.TopListPage;

/**
 * In the rankings' country list (RankingsKindsJobTest's way), the row of the player's own country
 * opens his country page (status 8) at once, where another country's row asks the server for that
 * country's details (TopListPage.handleDetailAction); the page's Return goes back to the rankings.
 */
class RankingsOwnCountryTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void ownCountrysRowOpensTheCountryPage() {
        RankingsOtherCountryJobTest.toCountryList("owncountry1");
        long country = (Long) JobHarness.field(JobHarness.serverRole("owncountry1"), "countryId");
        int row = 0;
        while (TopListPage.cardIds[0][row] != country) {
            row++;
        }
        // his country's row: picked, then confirmed
        RankingsOtherCountryJobTest.tapCountryRow(row);
        if (PageMain.getStatus() == 34) {
            JobHarness.key(JobHarness.KEY_OK);
        }
        JobHarness.until("his country page", 3000, () -> PageMain.getStatus() == 8);
        assertEquals(6, TopListPage.state);
        JobHarness.runFor(300);
        // its red Return goes back to the rankings' list, whose return goes back to the fief page
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the rankings again", 3000, () -> PageMain.getStatus() == 34);
        JobHarness.runFor(300);
        assertEquals(1, TopListPage.state);
        RankingsAgainJobTest.leaveRankings();
    }
}
