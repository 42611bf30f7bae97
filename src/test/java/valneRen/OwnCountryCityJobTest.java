package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.CityMap;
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

    /** From the fief page, System -> World map in the main menu: the world map around the player's city. */
    private static void toWorldMap() {
        JobHarness.runFor(500);
        JobHarness.menu(9, 0);
        JobHarness.until("the world map", 5000, () -> PageMain.getStatus() == 6 && CityMap.gameMode == 0);
        JobHarness.runFor(1000);
    }

    /** On the world map: taps the city with the given id: its panel opens. */
    private static void tapCity(long id) {
        int i = 0;
        while (CityMap.cityIds2[i] != id) {
            i++;
        }
        short[] p = CityMap.cityPositions[i];
        JobHarness.tap(p[0] * 64 - CityMap.offsetX + 64, p[1] * 64 - CityMap.offsetY + 32);
        JobHarness.until("the city panel", 3000, () -> CityMap.gameMode == 4 && CityMap.subState == 1);
    }

    @Test
    void newPlayerOpensHisCityAsHisCountrys() {
        JobHarness.newPlayer("owncountry1", "secret123");
        JobHarness.skipGuide();
        toWorldMap();
        long home = CityData.cities[0];
        tapCity(home);
        assertEquals(home, SupportPanel.cityId);
        assertTrue(!CountryData.ownCountryName.isEmpty(), "the client does not know the player's country");
        assertEquals(CountryData.ownCountryName, SupportPanel.cityOwnerName);
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "city_levy") > 0, "no levy button");
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "kinginfoopen") > 0, "no fief button");
        assertEquals(-1, CityBattleScreen.handleLocalKey("cityinfo", "attackenemy"));
    }
}
