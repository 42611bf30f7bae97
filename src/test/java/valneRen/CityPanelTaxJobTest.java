package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide taps his city on the world map: its panel's 税率 is the city's
 * tax on the server (drawCityPanel2 draws it from cityLevelL), not 0; the city east of his, its 规模
 * the city's scale on the server (CityData.typeNames[countryIndex]).
 */
class CityPanelTaxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void panelShowsTheCityTax() {
        JobHarness.newPlayer("paneltax1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        int tax = ((Number) JobHarness.field(JobHarness.serverCity(home), "tax")).intValue();
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        assertEquals(tax, SupportPanel.cityLevelL);
        assertEquals(true, tax != 0, "the server's tax is 0");
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> valneRen.game.CityMap.gameMode == 0);
        long east = JobHarness.tapCityEast();
        int level = ((Number) JobHarness.field(JobHarness.serverCity(east), "level")).intValue();
        assertEquals(true, level > 1, "a small town east");
        assertEquals(CityData.typeNames[level - 1], CityData.typeNames[SupportPanel.countryIndex]);
    }
}
