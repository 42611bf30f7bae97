package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;

/**
 * The HD register form with its real-name part open: an 18-character ID number stays on its
 * field's one line (LoginScreen draws the fields' text clipped to the field), no second line under it,
 * and is drawn whole (the clip is the box picture 8550's width - 15): its last character shows.
 */
class RegisterIdNumberLineJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void idNumberStaysOnOneLine() {
        JobHarness.toLoginPage();
        JobHarness.choose(LoginScreen.loginListKey, 4);
        JobHarness.until("the register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        JobHarness.text("regeditidnum", "11010519491231002X");
        JobHarness.runFor(300);
        int x = CityBattleScreen.handleLocalKey(LoginScreen.registerListKey, "regeditidnum") + 15;
        int top = GameUtil.findIdByPair(LoginScreen.registerListKey, "regeditidnum") + (LoginScreen.retryCount - GameDialogUi.fontHeight) / 2;
        // the second line a wrapped text would start
        BufferedImage screen = BasePaint.getScreen();
        int n = 0;
        for (int i = x; i < x + 40; i++) {
            for (int j = top + GameDialogUi.fontHeight + 1; j < top + 2 * GameDialogUi.fontHeight - 2; j++) {
                n += (screen.getRGB(i, j) & 0xFFFFFF) == GameDialogUi.colors[0] ? 1 : 0;
            }
        }
        assertEquals(0, n);
        // and the whole number shows: its last character (the X: the last 10 px of its width) on its line
        int end = x + BasePaint.getStringWidth("11010519491231002X");
        n = 0;
        for (int i = end - 10; i < end; i++) {
            for (int j = top; j < top + GameDialogUi.fontHeight; j++) {
                n += (screen.getRGB(i, j) & 0xFFFFFF) == GameDialogUi.colors[0] ? 1 : 0;
            }
        }
        assertTrue(n > 0);
    }
}
