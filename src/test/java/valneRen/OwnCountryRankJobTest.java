package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CountryData;

/**
 * A new player who has not taken the daily subsidy opens his country page (OwnCountryHeaderJobTest's
 * way): the overview's country rank is the country's rank among the countries, as the detail's
 * reply (4106) gives it (its world rank: a country ranks among the countries only), not 0.
 */
class OwnCountryRankJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void overviewShowsTheCountrysRank() {
        JobHarness.newPlayer("crank1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(6, 0);
        JobHarness.until("the country's name", 10000, () -> !CountryData.countryName.isEmpty());
        assertTrue(CountryData.worldRank >= 1, "world rank " + CountryData.worldRank);
        assertEquals(CountryData.worldRank, CountryData.countryRank);
    }
}
