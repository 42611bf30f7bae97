package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.TaskPage;

/**
 * An open task's activation code: the code typed reads once, in the page's own colour, inside the
 * code row's frame (the input box was filled white over the page's pale text, and stood 13 px
 * below the frame).
 */
class TaskCodeReadableJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void typedCodeReadsInItsFrame() throws Exception {
        JobHarness.newPlayer("tcode1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(8, 0);
        JobHarness.until("the task list", 5000, () -> TaskPage.taskIds != null && TaskPage.taskListCount > 0);
        // the second task is open (none is done for a new player)
        for (int i = 0; i < 10 && CityBattleScreen.getDataIndex("task") != 1; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[0][1] != null);
        JobHarness.frame();
        short[] r = ButtonUi.CacheManager.find("task_input").rect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.text("task", "8888");
        JobHarness.until("the code taken", 5000, () -> "8888".equals(TaskPage.inputText));
        JobHarness.frame();
        BufferedImage screen = BasePaint.getScreen();
        int font = BasePaint.getFontHeight(), top = r[1] + r[3] / 2 - font / 2;
        int code = 0, white = 0, codeTop = Integer.MAX_VALUE;
        for (int x = r[0] + 2; x < r[0] + r[2] - 2; x++) {
            for (int y = top; y < top + font; y++) {
                int c = screen.getRGB(x, y) & 0xFFFFFF;
                if (c == 15204202) {
                    code++;
                    codeTop = Math.min(codeTop, y);
                }
                white += c == 0xFFFFFF ? 1 : 0;
            }
        }
        assertTrue(code > 6, "the code's pale yellow in its box: " + code);
        assertEquals(0, white, "white ground under the code");
        // the box is centred on the code's line
        assertTrue(codeTop - top < font / 2, "the code " + codeTop + " in the box from " + top);
    }
}
