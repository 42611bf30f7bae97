package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map) and back to his
 * fief page the way the HD map offers it: the map's soft keys do not (the left one opens no menu
 * on the HD map, mapState 1; the right one asks whether to leave the game), so he presses OK on
 * the city the map came in with picked, his own: its panel opens with the "into fief" button of a
 * city that holds his fief, and that button brings the fief page back. The map opens again from it.
 */
class WorldMapBackJobTest {

    static final int KEY_OK = 65536;
    static final int KEY_LEFT_SOFT = 0x20000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerGoesBackFromTheWorldMapToHisFief() {
        JobHarness.newPlayer("mapback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        // the left soft key opens nothing on the HD map
        JobHarness.key(KEY_LEFT_SOFT);
        assertEquals(0, CityMap.gameMode);
        assertEquals(6, PageMain.getStatus());
        // OK on the picked city (his own): its panel, with the button into his fief
        JobHarness.key(KEY_OK);
        JobHarness.until("the city panel", 3000, () -> CityMap.gameMode == 4 && CityMap.subState == 1);
        assertEquals(home, SupportPanel.cityId);
        assertTrue(CityBattleScreen.handleLocalKey("cityinfo", "intocityfief") > 0, "no 'into fief' button");
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        // and the world map opens again from it
        JobHarness.toWorldMap();
        assertEquals(6, PageMain.getStatus());
    }
}
