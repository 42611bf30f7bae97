package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.TaskPage;

/**
 * A new player opens Tasks, and a task's detail: its guide shows the server's image link. He taps it
 * with nothing done: the page goes back to the list, and the link's answer (4406) names the online bag
 * still counting, which the fief page he returns to draws. He opens the detail again; while he reads it, he checks in (the "Check in" task is done on the server); he taps the link: the page
 * goes back to the list with the "go to" tip, and the link's answer (4406) tells it a task is done,
 * so the list is loaded again with the check-in marked done. Logged in again, the tasks badge still counts it,
 * and the Tasks button blinks around its word.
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

    /** Tasks, the first task's detail with its guide's image link. */
    private static void openDetail() {
        JobHarness.menu(8, 0);
        JobHarness.until("the task list", 5000, () -> PageMain.getStatus() == 22 && TaskPage.stage == 0
                && TaskPage.taskIds != null && TaskPage.taskListCount > 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[0][0] != null);
        JobHarness.runFor(300);
        // the guide's image link, laid out in the detail's scroll panel
        assertTrue(TaskPage.taskGuide[0][0].contains("/icon["), TaskPage.taskGuide[0][0]);
        assertTrue(TaskPage.iconRect != null, "the guide's image is not laid out: " + TaskPage.iconName);
    }

    private static void tapGuideLink() {
        short[] icon = TaskPage.iconRect;
        short[] panel = CacheManager.getPanelValues("task");
        JobHarness.tap(panel[0] + icon[0] + icon[2] / 2, panel[1] + icon[1] - panel[5] + icon[3] / 2);
    }

    @Test
    void playerTapsTheGuideLink() throws Exception {
        JobHarness.newPlayer("taskguide1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        openDetail();
        tapGuideLink();
        // nothing done yet: six open tasks; the tip, then the return button (right soft key, OK)
        assertEquals(0, TaskPage.taskCount);
        assertEquals(6, TaskPage.taskIds[0].length);
        JobHarness.until("the tip", 3000, () -> TaskPage.stage == 0 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.key(0x40000);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the fief page", 10000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        assertEquals(1006L, TaskPage.awaitedTaskId);
        assertTrue(TaskPage.countdown > 0L, "the online bag counting: " + TaskPage.countdown);
        // the main menu the list was opened from closes
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }

        openDetail();
        TaskJobTest.serverCheckIn("taskguide1");
        tapGuideLink();
        assertEquals(0, TaskPage.stage);
        assertEquals(CityBattleScreen.localize(2294, "di_\u8f6c\u81f3", null), DrawHelper.messageText);
        JobHarness.until("the list again, the check-in done", 5000, () -> TaskPage.taskCount == 1
                && TaskPage.taskIds != null && TaskPage.taskDone[0][0]);
        assertEquals(6, TaskPage.taskIds[0].length);
        assertEquals(22, PageMain.getStatus());
        // logged in again, the fief page's tasks badge still counts the check-in, the list unopened
        JobHarness.closeMessage();
        JobHarness.key(0x40000);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the fief page", 10000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
        JobHarness.logInAgain("taskguide1", "secret123");
        JobHarness.intoOwnFief();
        assertEquals(1, TaskPage.taskCount);
        // the done task makes the Tasks button blink (its flicker sprite, image 1461, over it): the button
        // (1902, its green ground around the word) still shows under it
        assertTrue(TaskPage.refreshFlag);
        JobHarness.runFor(300);
        int ground = JobHarness.textPixels(0x2e8b5a, 0, 0, 60, CityMap.screenHeight);
        assertTrue(ground > 1100, ground + " pixels of the Tasks button's ground");
    }
}
