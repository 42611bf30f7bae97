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
        BufferedImage image = ImageIO.read(MallRechargeWordJobTest.class.getResource("/res/2557.png"));
        int x = b[0] + (b[2] - image.getWidth()) / 2, y = b[1] + (b[3] - image.getHeight()) / 2;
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
