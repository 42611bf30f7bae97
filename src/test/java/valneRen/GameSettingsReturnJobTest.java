package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;

/**
 * A player on the fief page opens the game settings from the main menu (System -> Game settings)
 * and taps the page's return icon: the settings close and he is back on his fief page, still in
 * the game (not thrown out to the splash and login screens).
 */
class GameSettingsReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void returnIconClosesTheSettingsOverTheFiefPage() {
        JobHarness.newPlayer("setret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 2);
        JobHarness.until("the settings page", 3000, () -> CityMap.mapReady && CityMap.subState == 23);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the settings closed", 3000, () -> !CityMap.mapReady);
        JobHarness.runFor(1000);
        assertEquals(9, PageMain.getStatus());
        assertFalse(CityMap.mapReady);
    }
}
