package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BuildPage;
import valneRen.game.ButtonUi;

/**
 * The mall's purchase page: its count box holds a line of text (it was as high as the 14-high
 * number strip of its style, under a 22 px font: the count was cut), and the slider's knob hangs
 * from the slider's line (the page's slider rect is three of 1893's height, the line at a third).
 */
class PurchaseCountSliderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void countBoxAndKnobOnTheirRows() throws Exception {
        MallJobTest.openBuyPanel("buybox1");
        JobHarness.frame();
        BufferedImage screen = BasePaint.getScreen();
        // the box's right end (past the count) is white over a text line about the box's middle
        short[] box = ButtonUi.CacheManager.find("buyadjust_inputadjust").rect;
        int x = box[0] + box[2] - 3, mid = box[1] + box[3] / 2, half = BasePaint.getFontHeight() / 2;
        for (int y = mid - half; y <= mid + half; y++) {
            assertEquals(0xFFFFFF, screen.getRGB(x, y) & 0xFFFFFF, "the count box at " + x + "," + y);
        }
        // the knob's middle colour on the row 8 px under the line, somewhere along the slider
        short[] s = BuildPage.buyButtonRect;
        int knob = ImageIO.read(PurchaseCountSliderJobTest.class.getResource("/res/8176.png")).getRGB(6, 8);
        int row = s[1] + s[3] / 3 + 8;
        boolean found = false;
        for (int kx = s[0] - 8; kx <= s[0] + s[2] + 8 && !found; kx++) {
            found = screen.getRGB(kx, row) == knob;
        }
        assertTrue(found, "the knob on row " + row);
    }
}
