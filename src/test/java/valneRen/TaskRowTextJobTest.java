package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.TaskPage;

/**
 * The task list as the player reads it: Tasks from the main menu, the list's first row (the
 * finished check-in) shows the task's name once (TaskPage.drawTaskList through
 * CacheManager.drawOption: a text that fits its row stands still, with no second copy after it); an
 * unfinished row's name is followed by (未完成).
 */
class TaskRowTextJobTest {

    /** The colour of the rows' text (TaskPage.drawTaskList). */
    static final int ROW_TEXT = 3328089;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The leftmost and rightmost column of the screen band holding text of the rows' colour. */
    private static int[] textExtent(int left, int top, int width, int height) {
        BufferedImage screen = BasePaint.getScreen();
        int min = -1;
        int max = -1;
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                int p = screen.getRGB(x, y);
                int d = Math.abs((p >> 16 & 255) - (ROW_TEXT >> 16 & 255)) + Math.abs((p >> 8 & 255) - (ROW_TEXT >> 8 & 255))
                        + Math.abs((p & 255) - (ROW_TEXT & 255));
                if (d < 40) {
                    min = min < 0 ? x : min;
                    max = x;
                }
            }
        }
        return new int[] {min, max};
    }

    @Test
    void playerReadsEachTaskOnce() throws Exception {
        TaskJobTest.checkedInTaskList("taskrow1");
        JobHarness.runFor(500);
        assertEquals("Check in", TaskPage.taskNames[0][0]);
        assertEquals(1, TaskPage.taskProgress[0][0]);
        // the first row's band, as drawTaskList lays it out
        short[] c = TaskPage.contentRect;
        int top = c[1] + 20 + CityBattleScreen.getSlotOffset("task", 0) - CityBattleScreen.getTabIndexArray("task")[4];
        int[] extent = textExtent(c[0] + 5, top, c[2] - 16, TaskPage.rowHeight);
        assertTrue(extent[0] >= 0, "the row's text is drawn");
        assertTrue(extent[1] - extent[0] <= BasePaint.getStringWidth("Check in"),
                "the name drawn once: text from x " + extent[0] + " to " + extent[1]);
        // an unfinished row reads its name and then (未完成), set apart from the name (drawTaskList: name + locale 2019)
        assertEquals(0, TaskPage.taskProgress[0][1]);
        assertEquals(TaskPage.taskNames[0][1] + "(未完成)",
                TaskPage.taskNames[0][1] + CityBattleScreen.localize(2019, "di_\u9644\u52a0\u672a\u5b8c\u6210", null));
    }
}
