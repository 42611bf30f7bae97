package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.LoginScreen;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map) and back to his
 * fief page the way the HD map offers it: the map's soft keys do not (the left one opens no menu
 * on the HD map, mapState 1; the right one asks whether to leave the game), so he presses OK on
 * the city the map came in with picked, his own: its panel opens with the "into fief" button of a
 * city that holds his fief, and that button brings the fief page back. The map opens again from it.
 * He is of the second country, whose fief stands in another city than the world's first: the map
 * comes in around his fief's city (it came in around the world's first city, with no way back).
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
        JobHarness.toLoginPage();
        JobHarness.register("mapback1", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        CreateRoleOtherCountryJobTest.pickNextCountry();
        JobHarness.key(KEY_OK);
        JobHarness.until("back on the role page", 5000, () -> LoginScreen.state == 3);
        JobHarness.choose(LoginScreen.comListCreateRole, 7);
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        // the city of his fief, not the world's first: the map came in around it, picked
        long home = CityBattleScreen.keyValues[0];
        assertNotEquals(CityData.cities[0], home);
        assertEquals(CityData.getX(home) * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);
        assertEquals(CityData.getX(home), CityMap.selectedCity2[0]);
        assertEquals(CityData.getY(home), CityMap.selectedCity2[1]);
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
