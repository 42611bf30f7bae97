package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.CountryPage;
import valneRen.game.MarketPage;

/**
 * A new player opens the market's exchange and its count box: a count of five digits at most
 * (here up to 12500) stands between the spinner's arrows, so the right arrow (10288, drawn
 * mirrored) shows whole and is not written over.
 */
class MarketExchangeSpinnerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void countStandsBetweenTheArrows() throws Exception {
        JobHarness.newPlayer("spinner1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(4, 1);
        JobHarness.until("the rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the count box", 5000, () -> (Boolean) JobHarness.field(CountryPage.class, "adjustOpen"));
        assertEquals(true, (Long) JobHarness.field(CountryPage.class, "adjustMax") >= 10000, "a five-digit maximum");
        CountryPage.setAdjustValue(11);
        JobHarness.runFor(300);
        int[] r = ((int[][]) JobHarness.field(CountryPage.class, "adjustRects"))[1];
        BufferedImage arrow = ImageIO.read(getClass().getResource("/res/10288.png"));
        BufferedImage screen = BasePaint.getScreen();
        int row = arrow.getHeight() / 2;
        for (int i = 0; i < arrow.getWidth(); i++) {
            int rgb = arrow.getRGB(arrow.getWidth() - 1 - i, row);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, screen.getRGB(r[0] + i, r[1] + row) & 0xFFFFFF, "arrow pixel " + i);
            }
        }
    }
}
