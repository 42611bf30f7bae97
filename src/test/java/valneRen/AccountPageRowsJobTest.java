package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;

/**
 * The HD account page of an account with no role yet (LoginScreen.drawRoleInfoPanel): its rows'
 * strips stand behind the rows inside the panel (no bar out in the left margin), and the head
 * frame shows no image for the role there is not; each row's value stands clear of the next row.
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
        // each row's value (its label's height, the text centred on it) ends above the next row's strip,
        // drawn 4 px above that row: the level (0级) is not cut by the country's row
        int[] labels = {8531, 8659, 8529, 8535};
        int y = LoginScreen.panelY + LoginScreen.contentY2 + LoginScreen.rowHeight + 20;
        for (int i = 0; i < labels.length - 1; i++) {
            int h = BaseRes.getResHeight(labels[i], 0);
            int next = y + h + (LoginScreen.footerY - h * labels.length) / labels.length;
            assertTrue(y + (h - GameDialogUi.fontHeight) / 2 + GameDialogUi.fontHeight <= next - 4, "row " + i);
            y = next;
        }
    }
}
