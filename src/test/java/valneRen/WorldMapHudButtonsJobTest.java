package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.CityHudScreen;

/**
 * A new player opens the world map (System -> World map): its attack (出征) and generals buttons stand
 * in the bottom right corner, where their taps open the expedition page and the generals page
 * (CityHudScreen.handleInput); nothing drew them, so the player saw the map alone there.
 */
class WorldMapHudButtonsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theWorldMapShowsItsAttackAndGeneralsButtons() {
        JobHarness.newPlayer("hudbtn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        assertTrue(wordPixels(CityHudScreen.attackRect) > 5, "the attack button's word is drawn");
        assertTrue(wordPixels(CityHudScreen.soldierRect) > 5, "the generals button's word is drawn");
    }

    /** The near-white (label) pixels in the button's rectangle. */
    static int wordPixels(short[] r) {
        BufferedImage screen = BasePaint.getScreen();
        int n = 0;
        for (int x = r[0]; x < r[0] + r[2]; x++) {
            for (int y = r[1]; y < r[1] + r[3]; y++) {
                int c = screen.getRGB(x, y);
                if ((c >> 16 & 0xFF) > 0xE0 && (c >> 8 & 0xFF) > 0xE0 && (c & 0xFF) > 0xE0) {
                    n++;
                }
            }
        }
        return n;
    }
}
