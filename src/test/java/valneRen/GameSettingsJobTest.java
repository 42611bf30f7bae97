package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * On the login page (reached from the fief page: System -> Help -> Log in) a player opens the game
 * settings, switches the music and confirms: the setting is changed and kept in the record store, and
 * the page opened again lists its rows with the kept value.
 */
class GameSettingsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Opens the settings from the login page, steps the music row (row 2) on and confirms with OK. */
    private static void switchMusic() {
        JobHarness.choose(LoginFlow.mainMenuKey, 6);
        JobHarness.until("the settings page", 3000, () -> LoginFlow.nextPage == 36);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.choose("gameset", 0);
        JobHarness.until("the login page", 3000, () -> LoginFlow.nextPage == 0);
    }

    @Test
    void musicSwitchIsKeptInTheRecordStore() {
        JobHarness.newPlayer("set1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        byte music = GameData.settings[2];
        switchMusic();
        assertEquals(1 - music, GameData.settings[2]);
        // the record store holds the new value
        GameData.settings[2] = (byte) music;
        GameData.loadSettings();
        assertEquals(1 - music, GameData.settings[2]);
        // opened again, the page lists its 18 rows, the music row with the kept value
        JobHarness.choose(LoginFlow.mainMenuKey, 6);
        JobHarness.until("the settings page again", 3000, () -> LoginFlow.nextPage == 36);
        assertEquals(18, GameUtil.countItems("gameset"));
        assertEquals(1 - music, LoginFlow.colorTable[2]);
        // the page reads its title tab
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the settings page's title word");
    }
}
