package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.SupportPanel;

/**
 * The city repair page's Tower tab pairs its image 12039 with itself, and a lit tab's image is
 * drawn mirrored: lit, the tab shows what it shows unlit (no mirrored word).
 */
class RepairTowerTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLitTowerTabReadsAsUnlit() {
        RepairRankRowJobTest.openRepairPage("towertab1");
        int t = CityBattleScreen.indexOfName("fixcity");
        int cx = CityBattleScreen.offsets[t][0] - CityBattleScreen.tabScrollX[t] + CityBattleScreen.getTabItemWidth(t, 0) / 2;
        int top = CityBattleScreen.slotCoords[t][1] - 1;
        JobHarness.frame();
        int[] unlit = BasePaint.getScreen().getRGB(cx - 20, top, 40, 30, null, 0, 40);
        RepairRankPagesJobTest.tapRepairTab(0);
        JobHarness.until("the tower tab", 5000, () -> SupportPanel.buildType == 0);
        assertLitAsUnlit("the lit Tower tab's picture", unlit, cx - 20, top, 40);
    }

    /** The next frame shows, a few rows up or down (a lit tab is raised), the pixels {@code unlit} of width {@code w} read at x, top. */
    static void assertLitAsUnlit(String what, int[] unlit, int x, int top, int w) {
        JobHarness.frame();
        BufferedImage screen = BasePaint.getScreen();
        boolean same = false;
        for (int dy = -12; dy <= 12 && !same; dy++) {
            same = Arrays.equals(unlit, screen.getRGB(x, top + dy, w, unlit.length / w, null, 0, w));
        }
        assertTrue(same, what);
    }
}
