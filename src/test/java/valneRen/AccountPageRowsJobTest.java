package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.LoginScreen;

/**
 * The HD account page of an account with no role yet (LoginScreen.drawRoleInfoPanel): its rows'
 * strips stand behind the rows inside the panel (no bar out in the left margin), and the head
 * frame shows no image for the role there is not.
 */
class AccountPageRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** How many pixels of colour rgb stand in the rectangle x, y, w, h of the screen. */
    static int count(int rgb, int x, int y, int w, int h) {
        BufferedImage screen = BasePaint.getScreen();
        int n = 0;
        for (int i = Math.max(0, x); i < x + w; i++) {
            for (int j = Math.max(0, y); j < y + h; j++) {
                n += (screen.getRGB(i, j) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void rowsInThePanelAndNoHeadWithoutRole() throws IOException {
        JobHarness.toLoginPage();
        JobHarness.register("accrows1", "secret123");
        HdPasswordJobTest.toAccountPage();
        JobHarness.runFor(300);
        // DrawHelper's progress fill, which the rows' strips drew from x 33 when taken for bars
        assertEquals(0, count(0x40C040, 0, LoginScreen.panelY, LoginScreen.panelX, LoginScreen.panelHeight));
        int noHead = ImageIO.read(AccountPageRowsJobTest.class.getResource("/res/0.png")).getRGB(2, 2) & 0xFFFFFF;
        int frameX = LoginScreen.panelX + LoginScreen.margin + 27;
        int frameY = LoginScreen.panelY + LoginScreen.contentY2 + LoginScreen.rowHeight + 22;
        assertEquals(0, count(noHead, frameX, frameY, 96, 90));
    }
}
