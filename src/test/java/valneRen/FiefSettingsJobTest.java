package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.GameData;
import valneRen.game.FiefMapPage;

/**
 * A new player who skipped the guide opens System -> Game settings on the fief page: the
 * settings list shows over the page; he switches the music (row 2) and confirms: the setting is
 * changed and the fief page is his again, the menu closed.
 */
class FiefSettingsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** System -> Game settings from the fief page: the music row stepped, then the list's commands (left soft key). */
    static void stepMusic() {
        JobHarness.menu(9, 2);
        JobHarness.runFor(500);
        assertEquals(3, FiefMapPage.state, "the settings run in the menu's state");
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
    }

    @Test
    void musicSwitchedFromTheFiefPage() {
        JobHarness.newPlayer("fset1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        byte music = GameData.settings[2];
        stepMusic();
        JobHarness.choose("gameset", 0);
        JobHarness.until("the fief page again", 3000, () -> FiefMapPage.state == 0);
        assertEquals(1 - music, GameData.settings[2]);
        assertEquals(9, PageMain.getStatus());
    }
}
