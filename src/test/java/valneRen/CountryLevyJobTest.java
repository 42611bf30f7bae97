package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CountryData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map), brings a city of
 * his country that is no gate of its capital into view, taps it and opens a fief there from its
 * panel (开辟封地, 4875): he governs that city now. The new fief's question answered no, he taps the
 * city again and its country levy button (国家征收): the client asks the server for the cities next
 * to the capital (4891) and, this city not among them, for the levy the city holds (4914); the levy
 * page offers it, and confirmed by a tap (4916) the levy goes to the country's funds, as the server's answer
 * shows; the page's close button goes back to the map.
 */
class CountryLevyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The server's country of this id. */
    private static Object country(long id) {
        for (Object c : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if ((Long) JobHarness.field(c, "id") == id) {
                return c;
            }
        }
        throw new AssertionError("no country " + id);
    }

    @Test
    void governorLeviesHisCityForTheCountry() {
        JobHarness.newPlayer("countrylevy1", "secret123");
        JobHarness.skipGuide();
        // the fee of a second fief: 1000 gold (the player logs in again: the world map)
        FiefApplyJobTest.giveGold(1000L);
        long target = JobHarness.innerCity("countrylevy1");
        JobHarness.scrollToCity(target);
        FiefApplyJobTest.apply(target);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.actionState != -1);
        // the new fief's question: its second button closes the panel; the city tapped again
        int[] no = valneRen.game.DrawHelper.buttonRect(1, 2);
        JobHarness.tap(no[0] + no[2] / 2, no[1] + no[3] / 2);
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("country_levy");
        // the levy page: the city (no gate of the capital) holds a levy; its levy button, confirmed
        JobHarness.until("the levy page", 5000, () -> SupportPanel.pageIndex == 10 && SupportPanel.cityTimeA != 0);
        assertEquals(0, SupportPanel.collectMode);
        long held = SupportPanel.cityKeyB;
        assertTrue(held > 0, "nothing to levy");
        Object country = country((Long) JobHarness.field(JobHarness.serverRole("countrylevy1"), "countryId"));
        long funds = (Long) JobHarness.field(country, "fundsCopper");
        int[] levy = SupportPanel.accessList;
        // a tap, no key: the press counts and confirms (a touch-only player can levy)
        JobHarness.tap(levy[0] + 4, levy[1] + 4);
        // the server's answer: the levy went to the country's funds
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.pageIndex == 11 && !SupportPanel.stateLabel.isEmpty());
        assertEquals(held + " copper and " + held + " food to the country", SupportPanel.stateLabel);
        assertEquals(funds + held, JobHarness.field(country, "fundsCopper"));
        assertEquals(funds + held, CountryData.levyValueA);
        // its close button: on the button row, clear of the title's return icon; back on the map
        int[] close = SupportPanel.accessSupport;
        int[] icon = valneRen.game.GameDialogUi.iconRect;
        assertTrue(close[1] >= icon[1] + icon[3], "the close button under the return icon");
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
    }
}
