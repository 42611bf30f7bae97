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
 * the city's scale on the server (CityData.typeNames[countryIndex]). Another role changes the tax while the panel
 * is open: the panel's 进入城池 shows the new rate on the city page, and back on the panel its 税率 is that rate.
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
        // the tax changed by another role (the lord's 4902 on the server), the city page entered and left
        JobHarness.setField(JobHarness.serverCity(home), "tax", tax + 4);
        JobHarness.tapPanelButton("intoownercity");
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        assertEquals(tax + 4, CityData.getTaxRate(home));
        JobHarness.tapRect(SupportPanel.backRect);
        JobHarness.until("the panel again", 5000, () -> PageMain.getStatus() == 6 && SupportPanel.pageIndex == 0
                && SupportPanel.pendingAction == -1);
        JobHarness.runFor(500);
        assertEquals(tax + 4, SupportPanel.cityLevelL);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> valneRen.game.CityMap.gameMode == 0);
        long east = JobHarness.tapCityEast();
        int level = ((Number) JobHarness.field(JobHarness.serverCity(east), "level")).intValue();
        assertEquals(true, level > 1, "a small town east");
        assertEquals(CityData.typeNames[level - 1], CityData.typeNames[SupportPanel.countryIndex]);
    }
}
