package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RoleData;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameDialogUi;
import valneRen.game.TaskPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A player who has done a task opens its detail from Tasks and taps its award where the detail
 * draws it: the award image (2639) on the button, taken at its right part. The detail's buttons are
 * as wide as a button of their style and its frames lie in the dialog area (the award button was
 * 14 px wide, a tap on the image's right part missed it, and the frames stood 45 px left).
 */
class TaskAwardTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerTapsTheAwardImage() throws Exception {
        TaskJobTest.checkedInTaskList("tasktap1");
        // the done task comes first, and the list's focus is on it: OK opens its detail
        assertEquals(0, CityBattleScreen.getDataIndex("task"));
        assertTrue(TaskPage.taskDone[0][0]);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[0][0] != null);

        int x = ButtonDrawer.getButtonX("task", "task_aword");
        int y = ButtonDrawer.getButtonY("task", "task_aword");
        int w = CacheManager.getWidth("task_aword");
        int h = ButtonDrawer.getButtonHeight("task_aword");
        int[] area = GameDialogUi.columnWidths;
        assertTrue(x > area[0] && x + w < area[0] + area[2], "the award button outside the dialog area: " + x + "+" + w);
        // the image is drawn in the middle of the button: its right part, 3 px in from its edge
        int imageRight = x + (w + BaseRes.getResWidth(2639, 0)) / 2;
        long food = RoleData.accumB;
        JobHarness.tap(imageRight - 3, y + h / 2);
        // the task's 1000 grain (the fief's own grain, a unit each 5 s on the HUD, is not the award)
        JobHarness.until("the award", 5000, () -> RoleData.accumB >= food + 1000);
        assertEquals(5, TaskPage.taskIds[0].length);
        assertEquals(0, TaskPage.stage);
    }
}
