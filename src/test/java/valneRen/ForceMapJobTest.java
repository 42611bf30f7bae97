package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.game.AppCore;
import valneRen.game.BottomBar;
import valneRen.game.GameData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player who skipped the guide opens the world map, taps his city and, on its panel, the
 * force-map button: the map of the countries comes in (4496, 4498) and he browses it. The left soft
 * key moves on to the next country, a tap on the map picks the country there, its List button opens
 * the country list, where a tap on a row shows that country on the map, as the right soft key goes
 * back to it; its Back button leaves it, and so
 * does the right soft key (Escape) the next time: back on the city's panel it was opened from, as the
 * panel's other pages come back; the panel's 返回 then leaves for the world map, browsing.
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

    /** Taps a button of the force map's bottom bar (CityMap.initForceMap). */
    static void tapBar(String name) {
        JobHarness.tap(CityBattleScreen.lookupValue("forceMap", name) + ButtonDrawer.getResButtonW(name) / 2,
                CityBattleScreen.findIdByPair("forceMap", name) + ButtonDrawer.getResButtonH(name) / 2);
    }

    static void openForceMap() {
        short[] home = CityMap.selectedCity2;
        JobHarness.tap(home[0] * 64 - CityMap.offsetX + 64, home[1] * 64 - CityMap.offsetY + 32);
        JobHarness.until("the city panel", 3000, () -> CityMap.gameMode == 4);
        tapForceMapButton();
    }

    /** The panel's 势力地图 (cityforcemapbtn), the force map coming in. */
    static void tapForceMapButton() {
        String b = "cityforcemapbtn";
        JobHarness.tap(CityBattleScreen.lookupValue("cityinfo", b) + ButtonDrawer.getResButtonW(b) / 2,
                CityBattleScreen.findIdByPair("cityinfo", b) + ButtonDrawer.getResButtonH(b) / 2);
        JobHarness.until("the force map", 5000, () -> CityMap.gameMode == 6 && CityMap.loadState == 1);
        JobHarness.runFor(300);
    }

    @Test
    void playerOpensTheForceMapAndLeavesIt() {
        JobHarness.newPlayer("force1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        // The player's city, picked as the map comes in: its panel, then the force-map button.
        openForceMap();
        // The country list and the groups' countries are read under the names the force map walks.
        assertNotNull(CityMap.forceCountryIds);
        assertNotNull(CityMap.regionCountryIds);
        // the tip the map comes in with has its text (id 2012, beside the map's other tips)
        assertEquals("\u63d0\u793a\u521d\u59cb\u57ce\u6c60", JobHarness.field(DrawHelper.class, "tipText"));
        // the map that is drawn is the one browsed
        assertEquals(1, CityMap.forceSelectStep);
        int before = CityMap.selectedCountry;
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        assertEquals((before + 1) % CityMap.forceCountryIds.length, CityMap.selectedCountry);
        // the map marks and names the country chosen
        assertEquals(CityMap.selectedCountry, CityMap.selectedCity);
        // a tap on a country's tile picks it
        int k = 0;
        while (CityMap.regionCountryIds[k] < 0 || CityMap.regionCountryIds[k] == CityMap.forceCountryIds[CityMap.selectedCountry]) {
            k++;
        }
        short[] tile = CityMap.mapTiles[k][0];
        JobHarness.tap((CityMap.screenWidth - 10) * tile[0] / CityMap.forceMapWidth + 1,
                (CityMap.screenHeight - 15 - BottomBar.height - CityMap.fontHeight) * tile[1] / CityMap.forceMapHeight + 1);
        assertEquals(CityMap.regionCountryIds[k], CityMap.forceCountryIds[CityMap.selectedCountry]);
        // List: the country list is drawn; a row, or the right soft key, goes back to the map
        tapBar("forceMaplist");
        assertEquals(0, CityMap.forceSelectStep);
        assertEquals(0, CityMap.loadState);
        // the list drawn holds a row a country
        assertEquals(CityMap.forceCountryIds.length, GameData.GameUtil.countItems("forceCountry"));
        // the list's closing field stays inside the panel: beside it, where the standard dialog box's would
        // lie, the map shows the same above and below (no bar across the panel's sides)
        int y = DrawHelper.boxY + DrawHelper.boxHeight - 2 - GameDialogUi.pad - GameDialogUi.pad / 2;
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        for (int x : new int[] {GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] + 20}) {
            int p = screen.getRGB(x, y + 1);
            assertTrue(p == screen.getRGB(x, y - 8) || p == screen.getRGB(x, y + 10), "no bar beside the panel at " + x + "," + y);
        }
        int[] list = CityBattleScreen.getTabIndexArray("forceCountry");
        int row = AppCore.TextMetrics.getRowHeight("forceCountry", list[5], 3);
        int other = (CityMap.selectedCountry + 1) % CityMap.forceCountryIds.length;
        // a tap on a country's row: the map again, on that country
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset("forceCountry", other) + row / 2);
        assertEquals(1, CityMap.loadState);
        assertEquals(other, CityMap.selectedCountry);
        tapBar("forceMaplist");
        JobHarness.key(KEY_RIGHT_SOFT);
        assertEquals(1, CityMap.loadState);
        // Back: the city's panel again, on its own page (not left in mode 6 under status 6, nor on the
        // world map with the panel gone)
        tapBar("forceMapreturn");
        JobHarness.runFor(300);
        assertEquals(6, PageMain.getStatus());
        assertEquals(4, CityMap.gameMode);
        assertEquals(0, SupportPanel.pageIndex);
        // again, left by the right soft key: the panel, whose 返回 leaves for the world map, browsing
        tapForceMapButton();
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.runFor(300);
        assertEquals(4, CityMap.gameMode);
        assertEquals(0, SupportPanel.pageIndex);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("the world map", 3000, () -> CityMap.gameMode == 0);
    }
}
