package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.AttackPanel;

/**
 * The expedition page's target lists (the enemy countries) show their four tabs by their images
 * (AttackPanel.resourceIdPairs: the first tab 2277, the second 2338), where the tabs are tapped;
 * a tap on the second tab lists the enemy roles, the first tab shown unlit.
 */
class EnemyListTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * Whether the middle half of image id's middle row (a tab's ends may lie under the next tab or
     * out of the bar's clip) stands on the screen with the image at x, its top within slack of y.
     */
    static boolean shows(int id, int x, int y, int slack) throws Exception {
        BufferedImage img = javax.imageio.ImageIO.read(EnemyListTabsJobTest.class.getResource("/res/" + id + ".png"));
        BufferedImage screen = BasePaint.getScreen();
        int q = img.getWidth() / 4;
        int[] row = img.getRGB(q, img.getHeight() / 2, 2 * q, 1, null, 0, 2 * q);
        for (int top = y - slack; top <= y + slack; top++) {
            int[] shown = screen.getRGB(x + q, top + img.getHeight() / 2, row.length, 1, null, 0, row.length);
            boolean same = true;
            for (int i = 0; i < row.length && same; i++) {
                same = row[i] >>> 24 != 255 || (row[i] & 0xFFFFFF) == (shown[i] & 0xFFFFFF);
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    @Test
    void theTabsShowTheirImagesAndSwitchTheList() throws Exception {
        ResourceOccupyJobTest.toExpeditionPage("tabs1");
        JobHarness.tap(AttackPanel.buttonRects2[3][0] + 5, AttackPanel.buttonRects2[3][1] + 5);
        JobHarness.until("the enemy countries", 5000, () -> AttackPanel.menuMode == 2 && AttackPanel.captureLimit > 0);
        JobHarness.runFor(300);
        int bar = CityBattleScreen.indexOfName("capture");
        int x = CityBattleScreen.offsets[bar][1] - CityBattleScreen.tabScrollX[bar];
        int y = CityBattleScreen.slotCoords[bar][1];
        assertTrue(shows(2338, x, y, 40), "the second tab's image");
        EnemyRolesJobTest.tapTab(1);
        JobHarness.until("the enemy roles", 5000, () -> AttackPanel.scrollOffset2 == 1 && AttackPanel.captureLimit >= 0);
        JobHarness.runFor(300);
        // the first tab, unlit now, shows its image
        assertTrue(shows(2277, CityBattleScreen.offsets[bar][0] - CityBattleScreen.tabScrollX[bar], y, 40), "the first tab's image");
    }
}
