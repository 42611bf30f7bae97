package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;

/**
 * The game settings over the fief page (System -> Game settings): the back key does not leave the
 * page by itself, one press puts the focus on the return button, the last of its save,
 * restore-resources and return buttons (LayoutMath.onRightKey), where it stays; OK on it closes the
 * settings (the fief page) rather than asking to restore the resources.
 */
class GameSettingsBackKeyTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeysFocusTheReturnButtonAndOkLeaves() {
        JobHarness.newPlayer("setback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 2);
        JobHarness.until("the settings page", 3000, () -> CityMap.mapReady && CityMap.subState == 23);
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        assertEquals(2, CityBattleScreen.getByteAttr("gameset"));
        for (int i = 0; i < 3; i++) {
            JobHarness.key(0x40000);
        }
        assertTrue(CityMap.mapReady, "the settings stay open");
        assertEquals(2, CityBattleScreen.getByteAttr("gameset"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the settings closed", 3000, () -> !CityMap.mapReady);
        assertEquals(9, PageMain.getStatus());
    }
}
