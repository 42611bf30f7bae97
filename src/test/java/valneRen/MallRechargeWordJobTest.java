package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;

/**
 * Mall item page: its middle button (the recharge, image 2557) shows one word. The page draws its word 购买 over the
 * image, which the mall's, the market's and the depot's recharge buttons draw alone: the word on the image stands
 * where the page draws its own, so each white stroke on the button is one of the image's.
 */
class MallRechargeWordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void middleButtonShowsOneWord() throws Exception {
        MallJobTest.openBuyPanel("mallword1");
        JobHarness.runFor(500);
        short[] b = ButtonUi.CacheManager.find("buyadjust_adjustbuy").rect;
        assertOneWord(b[0], b[1], b[2], b[3], 2557);
    }

    /**
     * The button at x, y (w x h) with image res centred on it, and a word centred over it: each white stroke on
     * the image's spot is one of the image's own word.
     */
    static void assertOneWord(int bx, int by, int bw, int bh, int res) throws Exception {
        BufferedImage image = ImageIO.read(MallRechargeWordJobTest.class.getResource("/res/" + res + ".png"));
        int x = bx + (bw - image.getWidth()) / 2, y = by + (bh - image.getHeight()) / 2;
        int ground = image.getRGB(image.getWidth() / 2, image.getHeight() - 2);
        int strokes = 0;
        for (int j = 0; j < image.getHeight(); j++) {
            for (int i = 0; i < image.getWidth(); i++) {
                if (JobHarness.textColour(BasePaint.getScreen().getRGB(x + i, y + j), 0xFFFFFF)) {
                    strokes++;
                    assertTrue(image.getRGB(i, j) != ground, "a stroke off the image's word at " + i + "," + j);
                }
            }
        }
        assertTrue(strokes > 20, "the button's word is drawn");
    }
}
