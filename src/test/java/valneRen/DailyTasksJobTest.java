package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.TaskPage;

/**
 * A player takes the country subsidy, then opens Tasks -> Activity (the daily tasks): the day's
 * subsidy task is done and listed first; OK opens its detail and its award is claimed: the server
 * pays it once, the shown copper follows, and the task is no longer listed that day.
 */
class DailyTasksJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: the daily tasks are the day's (a midnight between the subsidy
        // and the task list would list the subsidy task open)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Main menu -> Tasks -> Activity: the task page on its second tab. */
    static void openActivityTab() {
        JobHarness.menu(8, 1);
        JobHarness.until("the activity tab", 5000, () -> TaskPage.taskIds != null && TaskPage.tabIndex == 1
                && TaskPage.taskListCount > 0);
        JobHarness.runFor(300);
    }

    @Test
    void playerClaimsADailyTask() {
        JobHarness.newPlayer("daily1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        openActivityTab();
        assertEquals(4, TaskPage.taskListCount);
        assertEquals(2002L, TaskPage.taskIds[1][0]);
        assertTrue(TaskPage.taskDone[1][0]);
        assertFalse(TaskPage.taskDone[1][1]);
        assertEquals(0, CityBattleScreen.getDataIndex("task"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[1][0] != null);
        Object role = JobHarness.serverRole("daily1");
        long copper = (Long) JobHarness.field(role, "copper");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the award", 5000, () -> (Long) JobHarness.field(role, "copper") >= copper + 200);
        JobHarness.until("the shown copper", 3000, () -> RoleData.accumA >= copper + 200);
        // taken: the task is no longer listed today
        assertEquals(3, TaskPage.taskIds[1].length);
        assertFalse(TaskPage.taskDone[1][0]);
    }
}
