package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TaskPage;

/**
 * The main menu's Tasks entries open the task page on their tab: "Activity" (the second) shows
 * the activity tab with the server's four daily tasks; the left key goes to the growth tab with
 * the server's five tasks in rows laid out for them, the right key back again.
 */
class TaskTabsJobTest {

    static final int KEY_LEFT = 4;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensATabAndSwitches() {
        JobHarness.newPlayer("tasktabs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(8, 1);
        JobHarness.until("the activity tab", 5000, () -> TaskPage.taskIds != null && TaskPage.tabIndex == 1);
        JobHarness.runFor(300);
        assertEquals(4, TaskPage.taskListCount);
        assertEquals(22, PageMain.getStatus());
        JobHarness.key(KEY_LEFT);
        assertEquals(0, TaskPage.tabIndex);
        assertEquals(6, TaskPage.taskListCount);
        // the tab's list laid out again: a row a task, each a row's height below the last
        assertEquals(6, GameUtil.getEntryCount("task"));
        assertEquals(TaskPage.rowHeight + 4, CityBattleScreen.getSlotOffset("task", 1));
        JobHarness.key(JobHarness.KEY_RIGHT);
        assertEquals(1, TaskPage.tabIndex);
        assertEquals(4, TaskPage.taskListCount);
    }
}
