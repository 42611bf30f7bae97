package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy (its reply tells the client his
 * country), goes to the world map (System -> World map), taps his own city and, on its panel, the
 * "country info" button: his country's page opens (status 8) with the country the panel names.
 */
class CityCountryInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisCountryFromHisCityPanel() {
        JobHarness.newPlayer("countryinfo1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("countryinfocheck");
        JobHarness.until("the country page", 5000, () -> PageMain.getStatus() == 8);
        assertEquals(CountryData.ownCountryName, SupportPanel.countryName);
        assertEquals(6, PageMain.getTempStatus());
    }
}
