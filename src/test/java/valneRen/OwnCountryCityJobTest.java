package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide, and has taken no subsidy, goes to the world map (System ->
 * World map) and taps his own city: the client knows his country from the country he chose when he
 * created the player, so the panel opens with the buttons of a city of his own country (levies,
 * opening a fief), not those of a foreign city.
 */
class OwnCountryCityJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerOpensHisCityAsHisCountrys() {
        JobHarness.newPlayer("owncountry1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        JobHarness.tapCity(home);
        assertEquals(home, SupportPanel.cityId);
        assertTrue(!CountryData.ownCountryName.isEmpty(), "the client does not know the player's country");
        assertEquals(CountryData.ownCountryName, SupportPanel.cityOwnerName);
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "city_levy") > 0, "no levy button");
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "kinginfoopen") > 0, "no fief button");
        assertEquals(-1, CityBattleScreen.handleLocalKey("cityinfo", "attackenemy"));
    }
}
