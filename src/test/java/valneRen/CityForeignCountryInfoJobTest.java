package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.CountryPage;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy, goes to the world map and taps the
 * city east of his, of another country; on its panel the "country info" button asks the server for
 * that country by its name (4106, id -1): the panel's country page (page 17) shows it, and its
 * return button brings the panel back.
 */
class CityForeignCountryInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensAnotherCountryFromItsCityPanel() {
        JobHarness.newPlayer("countryinfo2", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        long foreign = JobHarness.tapCityEast();
        String country = SupportPanel.countryName;
        assertNotEquals(CountryData.ownCountryName, country);
        JobHarness.tapPanelButton("countryinfocheck");
        JobHarness.until("the country page", 5000, () -> SupportPanel.pageIndex == 17);
        JobHarness.runFor(300);
        // the country of that city on the server, not the first one nor the player's
        long id = (Long) JobHarness.field(JobHarness.serverCity(foreign), "countryId");
        assertEquals(country, CountryPage.countryName);
        assertEquals(id, countryIdOf(country));
        assertEquals(6, PageMain.getStatus());
        JobHarness.tapGroupButton("countrydetail", "countrydetail_return");
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        assertEquals(foreign, SupportPanel.cityId);
    }

    /** The id of the server stand-in's country of this name. */
    private static long countryIdOf(String name) {
        for (Object c : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if (name.equals(JobHarness.field(c, "name"))) {
                return (Long) JobHarness.field(c, "id");
            }
        }
        return -1;
    }
}
