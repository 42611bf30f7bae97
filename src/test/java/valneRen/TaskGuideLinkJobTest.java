package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.TaskPage;

/**
 * A new player opens Tasks, and a task's detail: its guide shows the server's image link. While he
 * reads it, he checks in (the "Check in" task is done on the server); he taps the link: the page
 * goes back to the list with the "go to" tip, and the link's answer (4406) tells it a task is done,
 * so the list is loaded again with the check-in marked done.
 */
class TaskGuideLinkJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerTapsTheGuideLink() throws Exception {
        JobHarness.newPlayer("taskguide1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(8, 0);
        JobHarness.until("the task list", 5000, () -> TaskPage.taskIds != null && TaskPage.taskListCount > 0);
        // nothing done yet: five open tasks, the check-in last
        assertEquals(0, TaskPage.taskCount);
        assertEquals(5, TaskPage.taskIds[0].length);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[0][0] != null);
        JobHarness.runFor(300);
        // the guide's image link, laid out in the detail's scroll panel
        assertTrue(TaskPage.taskGuide[0][0].contains("/icon["), TaskPage.taskGuide[0][0]);
        short[] icon = TaskPage.iconRect;
        assertTrue(icon != null, "the guide's image is not laid out: " + TaskPage.iconName);
        TaskJobTest.serverCheckIn("taskguide1");
        short[] panel = CacheManager.getPanelValues("task");
        JobHarness.tap(panel[0] + icon[0] + icon[2] / 2, panel[1] + icon[1] - panel[5] + icon[3] / 2);
        assertEquals(0, TaskPage.stage);
        assertEquals(CityBattleScreen.localize(2294, "di_\u8f6c\u81f3", null), DrawHelper.messageText);
        JobHarness.until("the list again, the check-in done", 5000, () -> TaskPage.taskCount == 1
                && TaskPage.taskIds != null && TaskPage.taskDone[0][0]);
        assertEquals(5, TaskPage.taskIds[0].length);
        assertEquals(22, PageMain.getStatus());
    }
}
