package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player who skipped the guide opens the world map, taps his city and, on its panel, the
 * force-map button: the map of the countries comes in (4496, 4498). The right soft key goes from
 * its country list to browsing the map, the left soft key moves on to the next country, and the
 * right soft key again leaves it: back on the world map, browsing.
 */
class ForceMapJobTest {

    static final int KEY_RIGHT_SOFT = 262144;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheForceMapAndLeavesIt() {
        JobHarness.newPlayer("force1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        // The player's city, picked as the map comes in: its panel, then the force-map button.
        short[] home = CityMap.selectedCity2;
        JobHarness.tap(home[0] * 64 - CityMap.offsetX + 64, home[1] * 64 - CityMap.offsetY + 32);
        JobHarness.until("the city panel", 3000, () -> CityMap.gameMode == 4);
        String b = "cityforcemapbtn";
        JobHarness.tap(CityBattleScreen.lookupValue("cityinfo", b) + ButtonDrawer.getResButtonW(b) / 2,
                CityBattleScreen.findIdByPair("cityinfo", b) + ButtonDrawer.getResButtonH(b) / 2);
        JobHarness.until("the force map", 5000, () -> CityMap.gameMode == 6 && CityMap.loadState == 1);
        JobHarness.runFor(300);
        // The country list and the groups' countries are read under the names the force map walks.
        assertNotNull(CityMap.forceCountryIds);
        assertNotNull(CityMap.regionCountryIds);
        // the tip the map comes in with has its text (id 2012, beside the map's other tips)
        assertEquals("\u63d0\u793a\u521d\u59cb\u57ce\u6c60", JobHarness.field(DrawHelper.class, "tipText"));
        JobHarness.key(KEY_RIGHT_SOFT);
        assertEquals(1, CityMap.forceSelectStep);
        int before = CityMap.selectedCountry;
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        assertEquals((before + 1) % CityMap.forceCountryIds.length, CityMap.selectedCountry);
        // the map marks and names the country chosen
        assertEquals(CityMap.selectedCountry, CityMap.selectedCity);
        // Leaving: the world map again, browsing (not left in mode 6 under status 6).
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.runFor(300);
        assertEquals(6, PageMain.getStatus());
        assertEquals(0, CityMap.gameMode);
    }
}
