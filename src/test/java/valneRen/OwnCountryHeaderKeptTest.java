/*
 * Drives the client through the harness, whose static fields the test polls between run frames. It
 * opens the own country page and records the header's name and leader, then goes back to the fief
 * page. It then opens the country ranking, taps another country's row to bring its detail reply,
 * and compares the popup and the kept header.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CountryData;
import valneRen.game.CountryPage;
import valneRen.game.DonateScreen;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.game.TopListPage;

/**
 * The country detail reply (4106) is the own country page's header only when that page asked for
 * it: after the player's country page (OwnCountryHeaderJobTest's way), another country's detail
 * from the rankings (RankingsOtherCountryJobTest's way) fills the popup and leaves the header of
 * his own country as it was.
 */
class OwnCountryHeaderKeptTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void anotherCountrysDetailLeavesTheOwnHeader() {
        JobHarness.newPlayer("header2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(6, 0);
        // Waits for the name and the member list's first group, so the header is complete before
        // it is recorded.
        JobHarness.until("the country's name", 10000, () -> !CountryData.countryName.isEmpty()
                && DonateScreen.groupNames != null && DonateScreen.groupNames[0] != null);
        String own = CountryData.countryName;
        String leader = CountryData.leaderName;
        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // Up to three back presses while the fief page stays in state 3; 0x40000 is the 262144 the
        // other tests send as the back key.
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }

        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 2);
        JobHarness.until("the country list", 5000, () -> TopListPage.cardIds != null && TopListPage.cardIds[0] != null);
        int row = 0;
        // Skips leading rows holding the player's own country, so the tapped row is another's.
        while (TopListPage.cardIds[0][row] == CountryData.countryId) {
            row++;
        }
        int[] list = CityBattleScreen.getTabIndexArray(TopListPage.countryListKey);
        // Taps the row's middle, at list top + rowHeight * row + half a row; with rowHeight 30 and
        // row 1 that is top + 45.
        JobHarness.tap(list[0] + list[2] / 2, list[1] + TopListPage.rowHeight * row + TopListPage.rowHeight / 2);
        // In state 1 the tap only selected the row, so OK opens it.
        if (TopListPage.state == 1) {
            JobHarness.key(JobHarness.KEY_OK);
        }
        JobHarness.until("the country's detail", 5000, () -> TopListPage.state == 5);
        assertEquals(false, own.equals(CountryPage.countryName), "the popup shows " + CountryPage.countryName);
        assertEquals(own, CountryData.countryName);
        assertEquals(leader, CountryData.leaderName);
    }
}
