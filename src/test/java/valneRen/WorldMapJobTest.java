package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player who skipped the guide goes to the world map through the main menu: the map comes
 * in around the player's city with that city picked, scrolls with the arrow keys (the blocks it
 * scrolls onto are asked for and come in), a tap on another city picks that one and opens its
 * panel, and the panel's force-map button opens the map of the countries.
 */
class WorldMapJobTest {

    static final int KEY_RIGHT = 8;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerBrowsesTheWorldMapAndPicksACity() {
        JobHarness.newPlayer("map1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        // System, then World map
        JobHarness.menu(9, 0);
        JobHarness.until("the world map", 5000, () -> PageMain.getStatus() == 6 && CityMap.gameMode == 0);
        JobHarness.runFor(1000);
        // The map comes in centred on the player's city, which is picked.
        long home = CityData.cities[0];
        int homeX = CityData.getX(home);
        int homeY = CityData.getY(home);
        int x0 = CityMap.offsetX;
        assertEquals(homeX * 64 - (BaseUtil.getScreenW() - 128) / 2, x0);
        assertEquals(homeX, CityMap.selectedCity2[0]);
        assertEquals(homeY, CityMap.selectedCity2[1]);
        // The city east of it, on the next column of the server's city grid.
        int east = -1;
        for (int i = 0; i < CityMap.cityPositions.length; i++) {
            short[] p = CityMap.cityPositions[i];
            if (p != null && p[1] == homeY && p[0] > homeX && (east < 0 || p[0] < CityMap.cityPositions[east][0])) {
                east = i;
            }
        }
        assertTrue(east >= 0, "no city east of the player's");
        short[] target = CityMap.cityPositions[east];
        // Holding the right arrow scrolls the map over blocks it did not hold: they are asked for and come in.
        BaseInput.keyPressed(KEY_RIGHT);
        JobHarness.until("the city east in view", 15000, () -> CityMap.offsetX >= target[0] * 64 - 400);
        BaseInput.keyReleased(KEY_RIGHT);
        JobHarness.runFor(500);
        assertTrue(JobHarness.tilesHeld(CityMap.offsetX + BaseUtil.getScreenW(), CityMap.offsetY), "no tiles came in");
        // A tap on that city picks it
        JobHarness.tap(target[0] * 64 - CityMap.offsetX + 64, target[1] * 64 - CityMap.offsetY + 32);
        assertEquals(east, CityMap.selectedIndex);
        assertArrayEquals(target, CityMap.selectedCity2);
        // and opens its panel over the map
        JobHarness.runFor(300);
        assertEquals(6, PageMain.getStatus());
        assertEquals(4, CityMap.gameMode);
        assertEquals(1, CityMap.subState);
        assertEquals(CityMap.cityNames2[east], SupportPanel.city);
        // Its force-map button: the map of the countries (4496 the cities, 4498 each country's tiles).
        String b = "cityforcemapbtn";
        JobHarness.tap(CityBattleScreen.lookupValue("cityinfo", b) + ButtonDrawer.getResButtonW(b) / 2,
                CityBattleScreen.findIdByPair("cityinfo", b) + ButtonDrawer.getResButtonH(b) / 2);
        JobHarness.until("the force map", 5000, () -> CityMap.gameMode == 6 && CityMap.loadState == 1);
        JobHarness.runFor(300);
        // the country list (4496) holds the country of each area drawn (4498)
        for (long g : CityMap.groupIds) {
            assertTrue(java.util.Arrays.stream(CityMap.cityIds).anyMatch(id -> id == g), "country " + g + " not listed");
        }
        assertTrue(CityMap.groupIds.length > 0);
        assertEquals(CityMap.groupIds.length, CityMap.mapTiles.length);
        assertEquals(6, PageMain.getStatus());
    }
}
