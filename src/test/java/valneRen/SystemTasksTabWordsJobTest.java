package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.GameData;
import valneRen.game.TaskPage;

/**
 * A new player opens the task page from the fief page (status 80): its four tabs are drawn as the
 * game's tab bars draw a pair of images (the first for a tab not shown, the second mirrored for
 * the one shown), so their words read the right way round, and the fourth tab has a word too.
 */
class SystemTasksTabWordsJobTest {

    static final int SIDE_ICON_3 = 1024;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether the screen at (x, y) shows image id, mirrored or not, on each of its opaque pixels. */
    private static boolean shows(int id, boolean mirrored, int x, int y) throws Exception {
        BufferedImage img = ImageIO.read(SystemTasksTabWordsJobTest.class.getResource("/res/" + id + ".png"));
        BufferedImage screen = BasePaint.getScreen();
        int w = img.getWidth();
        for (int j = 0; j < img.getHeight(); j++) {
            for (int i = 0; i < w; i++) {
                int p = img.getRGB(i, j);
                if (p >>> 24 == 255 && (screen.getRGB(mirrored ? x + w - 1 - i : x + i, y + j) & 0xFFFFFF) != (p & 0xFFFFFF)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    void tabsReadTheRightWayRound() throws Exception {
        JobHarness.newPlayer("systask3", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.key(SIDE_ICON_3);
        JobHarness.until("the task list", 5000, () -> GameData.eventState == 1 && GameData.taskIdsCache != null);
        JobHarness.runFor(300);
        assertEquals(80, PageMain.getStatus());
        short[][] tabs = (short[][]) JobHarness.field(GameData.class, "systemTabRects");
        for (int t = 0; t < 4; t++) {
            short[] pair = TaskPage.tabIconIds[t];
            assertTrue(t == 0 ? shows(pair[1], true, tabs[t][0], tabs[t][1]) : shows(pair[0], false, tabs[t][0], tabs[t][1]),
                    "tab " + t);
        }
        // the fourth tab, not shown, carries its word (white on the tab)
        assertTrue(JobHarness.textPixels(0xFFFFFF, tabs[3][0], tabs[3][1], tabs[3][2], tabs[3][3]) > 20);
    }
}
