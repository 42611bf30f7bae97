package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.FamousVisitPage;
import valneRen.gameHD.FamousVisitState;

/**
 * The famous visit page with no famous general yet (opened as FamousVisitJobTest opens it) says so
 * on screen: its "list empty" text, light grey (13421772), stands in the list's frame, 10 px
 * below the frame's top, and in the detail frame beside it.
 */
class FamousVisitEmptyTextJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void emptyListTextShows() {
        JobHarness.newPlayer("famous2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        FamousVisitPage.showTip(0, "");
        JobHarness.until("the first page", 5000, () -> FamousVisitState.totalCount == 0
                && FamousVisitPage.pageNo == 1);
        JobHarness.runFor(300);
        short[] p = GameDialogUi.panelRect;
        assertTrue(greyIn(p[0] + 10, p[4] + 10), "list empty text in the list's frame");
        assertTrue(greyIn(p[0] + FamousVisitState.infoWidth + 15, p[4] + 10), "list empty text in the detail frame");
    }

    /** Whether a light grey pixel (the text's, anti-aliased) lies in the 40x20 area at x, y. */
    static boolean greyIn(int x, int y) {
        BufferedImage screen = BasePaint.getScreen();
        for (int dy = 0; dy < 20; dy++) {
            for (int dx = 0; dx < 40; dx++) {
                int rgb = screen.getRGB(x + dx, y + dy);
                int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
                if (r > 0xA0 && Math.abs(r - g) < 16 && Math.abs(g - b) < 16) {
                    return true;
                }
            }
        }
        return false;
    }
}
