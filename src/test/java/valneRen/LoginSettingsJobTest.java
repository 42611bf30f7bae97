package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginScreen;

/**
 * On the login page a player taps Settings: the settings page lists its 18 rows; he switches the
 * music and confirms, opens it again and sees the new value, and leaves by Close. Password opens the
 * passport's reset-password page in the browser.
 */
class LoginSettingsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static void openSettings() {
        JobHarness.tapItem(LoginScreen.loginListKey, "beginSetting");
        JobHarness.until("the settings rows", 3000, () -> LoginScreen.state == 10
                && GameUtil.countItems("gameset") == 18 && CityBattleScreen.getItemCount("gameset") == 3);
    }

    @Test
    void settingsAndPasswordButtons() {
        JobHarness.toLoginPage();
        byte music = GameData.settings[2];
        openSettings();
        int[] list = CityBattleScreen.getListRect("gameset");
        // the music row: the second line's left cell
        JobHarness.tap(list[0] + 20, list[1] + GameUtil.getItemY("gameset", 2) - list[4] + 20);
        assertEquals(1 - music, LoginScreen.settingValues[2]);
        JobHarness.tapItem("gameset", "gameset_sure");
        JobHarness.until("the login page", 3000, () -> LoginScreen.state == 1);
        assertEquals(1 - music, GameData.settings[2]);
        openSettings();
        assertEquals(1 - music, LoginScreen.settingValues[2]);
        JobHarness.tapItem("gameset", "gameset_return");
        JobHarness.until("the login page again", 3000, () -> LoginScreen.state == 1);

        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            JobHarness.tapItem(LoginScreen.loginListKey, "beginFindPassword");
        } finally {
            System.setOut(out);
        }
        assertEquals(1, LoginScreen.state);
        assertTrue(seen.toString().contains("system/user/reset-password.action"), seen.toString());
    }
}
