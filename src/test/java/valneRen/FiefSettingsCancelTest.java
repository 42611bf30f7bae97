package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.GameData;
import valneRen.game.FiefMapPage;
import valneRen.game.GameMenuPage;

/**
 * On the fief page a player opens System -> Game settings, steps the music row and leaves with the
 * list's return command: nothing is saved, the fief page is his again and the next main menu
 * opens its own entries (the settings no longer hold the menu's input).
 */
class FiefSettingsCancelTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void returnKeepsTheSettingsAndFreesTheMenu() {
        JobHarness.newPlayer("fset2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        byte music = GameData.settings[2];
        FiefSettingsJobTest.stepMusic();
        JobHarness.choose("gameset", 2);
        JobHarness.until("the fief page again", 3000, () -> FiefMapPage.state == 0);
        assertEquals(music, GameData.settings[2]);
        GameData.loadSettings();
        assertEquals(music, GameData.settings[2], "nothing saved");
        JobHarness.menu(9, 4);
        JobHarness.until("the help menu", 3000, () -> PageMain.getStatus() == 62 && GameMenuPage.state == 0);
    }
}
