package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginFlow;

/**
 * On the login page (from the fief page: System -> Help -> Log in) a player opens Help: the page
 * shows the login flow's help text, and its return button goes back to the login page.
 */
class LoginHelpPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether text of the illu page's colour (GameDialogUi.drawIllu) stands in the first line of its text area. */
    static boolean textDrawn() {
        short[] r = CacheManager.getRects("illu");
        BufferedImage screen = BasePaint.getScreen();
        for (int x = r[0] + 5; x < r[0] + 100; x++) {
            for (int y = r[1] + 5; y < r[1] + 25; y++) {
                if (JobHarness.textColour(screen.getRGB(x, y), 6280918)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void helpShowsItsTextAndReturns() {
        JobHarness.newPlayer("lhelp1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 9);
        JobHarness.until("the help page", 5000, () -> LoginFlow.nextPage == 20);
        assertFalse(GameDialogUi.illuMessage.isEmpty());
        assertEquals(LoginFlow.mapOperationHint, GameDialogUi.illuMessage);
        JobHarness.runFor(300);
        assertTrue(textDrawn());
        JobHarness.tapItem("illu", "illureturn");
        JobHarness.until("the login page", 5000, () -> LoginFlow.nextPage == 0);
    }
}
