package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.TaskPage;

/**
 * A new player raises his town hall one level (a short upgrade, over before he asks anything more),
 * then opens Tasks -> Activity: the day's building task is done, listed first. Before he opens it, the fief
 * page's tasks badge counts it and the town hall's task, both done.
 */
class DailyBuildingTaskJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "300");
        // the server's day at noon: the daily tasks are the day's (a midnight between the building
        // and the task list would list the building task open)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRaisesABuildingForTheDay() {
        JobHarness.newPlayer("dailybuild1", "secret123");
        JobHarness.skipGuide();
        TaskSilverJobTest.raiseTownHall();
        JobHarness.until("the tasks badge of two", 5000, () -> TaskPage.taskCount == 2);
        DailyTasksJobTest.openActivityTab();
        assertEquals(2003L, TaskPage.taskIds[1][0]);
        assertTrue(TaskPage.taskDone[1][0]);
    }
}
