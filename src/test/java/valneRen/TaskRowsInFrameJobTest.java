package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.TaskPage;

/**
 * Tasks from the main menu: the growth tab's five rows do not fit the list, and the last row seen
 * is cut at the list's bottom edge (TaskPage.drawTaskList's clip; the rows' text is drawn by
 * CacheManager.drawOption, which keeps within it): no row text below the list.
 */
class TaskRowsInFrameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rowsStayInTheList() {
        JobHarness.newPlayer("taskframe1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(8, 0);
        JobHarness.until("the task list", 5000, () -> TaskPage.taskIds != null && TaskPage.taskListCount == 6);
        JobHarness.runFor(500);
        // the list's bottom edge as drawTaskList clips it, and a text line's band below it
        short[] c = TaskPage.contentRect;
        int bottom = c[1] + 20 - 3 + c[3] - 20;
        BufferedImage screen = BasePaint.getScreen();
        int found = 0;
        for (int y = bottom; y < bottom + BasePaint.getFontHeight(); y++) {
            for (int x = c[0]; x < c[0] + c[2]; x++) {
                found += JobHarness.textColour(screen.getRGB(x, y), TaskRowTextJobTest.ROW_TEXT) ? 1 : 0;
            }
        }
        assertEquals(0, found, "pixels of a row's text below the list");
        // drawn with its rects not yet laid out: the list lays them out before its panel uses them
        TaskPage.mainRect = null;
        JobHarness.frame();
        assertEquals(4, TaskPage.mainRect.length);
    }
}
