package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.SupportPanel;

/**
 * A player leaves the game by the help menu's "log in" (which forgets the role, as CityMap's two
 * ways back to the login page do) and logs in again: the game login tells the client his country
 * anew (the country of his city in its city list), so his city's panel over the world map is that
 * of his own country's city and its "enter fief" button takes him into his fief.
 */
class ReloginOwnFiefJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerLoggedInAgainEntersHisFiefFromHisCitysPanel() {
        JobHarness.newPlayer("relogfief1", "secret123");
        JobHarness.skipGuide();
        String country = CountryData.ownCountryName;
        JobHarness.backToLoginPage();
        assertEquals("", CountryData.ownCountryName);
        JobHarness.logInFromGame("relogfief1", "secret123");
        assertEquals(country, CountryData.ownCountryName);
        JobHarness.intoOwnFief();
        assertEquals(CityData.cities[0], SupportPanel.cityId);
    }
}
