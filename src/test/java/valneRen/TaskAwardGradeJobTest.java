package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.TaskPage;

/**
 * A new player, 10 exp short of his second grade (each grade takes 30), takes the country subsidy and claims the
 * day's subsidy task (10 exp): the role page's grade and exp bar (RoleData's grade, exp and the bar's bounds, and
 * the generals and fiefs his grade lets him hold) read grade 2, 30 of 30..60, at once, as a new login gives them.
 */
class TaskAwardGradeJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon, as DailyTasksJobTest: the subsidy and its task are the same day's
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theAwardsGradeShowsAtOnce() {
        JobHarness.newPlayer("grade1", "secret123");
        JobHarness.skipGuide();
        JobHarness.setField(JobHarness.serverRole("grade1"), "exp", 20);
        JobHarness.takeSubsidy();
        DailyTasksJobTest.openActivityTab();
        assertEquals(2002L, TaskPage.taskIds[1][0]);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[1][0] != null);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the award", 5000, () -> TaskPage.stage == 0 && TaskPage.taskIds[1].length == 3);
        JobHarness.until("the grade reached", 3000, () -> RoleData.getGrade() == 2 && RoleData.getLastTime() == 30L);
        assertEquals(30L, RoleData.getExpireTime());
        assertEquals(60L, RoleData.getPrevValue());
        assertEquals(7, RoleData.getMode());
        assertEquals(3, RoleData.getStage());
    }
}
