package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;

/**
 * A new player who skipped the guide opens the rankings from the fief page's main menu (System,
 * Rankings): on the tab bar at the top of the page the selected tab stands in the bar's row like
 * the others, its selected image (drawn mirrored) showing on the screen but for the edge the bar clips, not raised out of
 * the bar's clip.
 */
class SelectedTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The share of the image's pixels that the screen shows at (x, y), the image mirrored left to right. */
    private static double shown(BufferedImage img, int x, int y) {
        BufferedImage screen = BasePaint.getScreen();
        int w = img.getWidth();
        int h = img.getHeight();
        int same = 0;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                if (screen.getRGB(x + i, y + j) == img.getRGB(w - 1 - i, j)) {
                    same++;
                }
            }
        }
        return same / (double) (w * h);
    }

    @Test
    void selectedRankingTabShowsWholeInTheBar() throws Exception {
        JobHarness.newPlayer("tabs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        assertEquals(34, PageMain.getStatus());
        JobHarness.runFor(1000);
        int tab = CityBattleScreen.indexOfName("toplist");
        assertTrue(tab >= 0);
        int selected = CityBattleScreen.slotSelections[tab];
        int x = CityBattleScreen.offsets[tab][selected] - Math.max(0, CityBattleScreen.tabScrollX[tab]);
        int y = CityBattleScreen.slotCoords[tab][1];
        short res = CityBattleScreen.slotGrid[tab][selected][1];
        BufferedImage img = ImageIO.read(SelectedTabJobTest.class.getResource("/res/" + res + ".png"));
        double share = shown(img, x, y - 1);
        assertTrue(share > 0.8, "selected tab " + res + " shows " + share + " at " + x + "," + (y - 1));
    }
}
