package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy on the role info page (its reply
 * tells the client the role's country), goes to the world map (System -> World map) and taps his
 * own city: its panel opens over the map with that city and the buttons of a city of his own
 * country (levies, opening a fief); its totem page lists the city's players from the server (request
 * 4918) and closes back to the panel; its return button closes the panel; the city east of it, of another
 * country, opens with the buttons of a foreign city (scout, attack). Beside the panel the map shows,
 * dimmed.
 */
class CityPanelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisCityPanelAndAForeignOne() {
        JobHarness.newPlayer("citypanel1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        JobHarness.tapCity(home);
        // the panel of the player's city: its id, its country (the player's) and the buttons of a
        // city of his own country (levies, opening a fief)
        assertEquals(home, SupportPanel.cityId);
        assertEquals(CityData.getName(home), SupportPanel.cityName2);
        assertEquals(CountryData.ownCountryName, SupportPanel.cityOwnerName);
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "city_levy") > 0, "no levy button");
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "kinginfoopen") > 0, "no fief button");
        assertEquals(-1, CityBattleScreen.handleLocalKey("cityinfo", "attackenemy"));
        // beside the panel the map stands, dimmed (its tiles), not a plain backdrop
        JobHarness.runFor(300);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < scriptAPI.baseAPI.BaseUtil.getScreenH(); y += 2) {
            for (int x = 0; x < SupportPanel.baseLayout[0]; x += 2) {
                colours.add(scriptAPI.baseAPI.BasePaint.getScreen().getRGB(x, y));
            }
        }
        assertTrue(colours.size() > 3, "the map beside the panel: " + colours);
        // its totem page: the server's answer lists the players of the city, the player among them;
        // its close button goes back to the panel
        JobHarness.tapPanelButton("cityTotemCheck");
        JobHarness.until("the totem page", 5000, () -> SupportPanel.pageIndex == 23 && SupportPanel.itemNames != null);
        assertEquals(RoleData.name, SupportPanel.itemNames[0]);
        int[] close = SupportPanel.cancelRect;
        JobHarness.tap(close[0] + 4, close[1] + 4);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        // its return button closes it: back on the map
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        assertEquals(6, PageMain.getStatus());
        // the city east of it, of another country: holding the right arrow brings it into view
        long foreign = JobHarness.tapCityEast();
        // its panel: that city, another country, the buttons of a foreign city (scout, attack)
        assertEquals(foreign, SupportPanel.cityId);
        assertTrue(!CountryData.ownCountryName.equals(SupportPanel.cityOwnerName), "the same country");
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "attackenemy") > 0, "no attack button");
        assertEquals(-1, CityBattleScreen.handleLocalKey("cityinfo", "city_levy"));
    }
}
