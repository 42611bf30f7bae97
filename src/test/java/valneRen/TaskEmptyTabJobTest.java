package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.TaskPage;

/**
 * The player opens the task page's activity tab, then goes right to the third tab, where the
 * server lists no task: once the task list has come, the empty tab says there is no task, not
 * that the tasks are loading (hasTaskLoaded, set when the menu asks for the list, was cleared
 * only by a reader nothing calls).
 */
class TaskEmptyTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void emptyTabSaysNoTaskOnceTheListHasCome() {
        JobHarness.newPlayer("taskempty1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(8, 1);
        JobHarness.until("the activity tab", 5000, () -> TaskPage.taskIds != null && TaskPage.tabIndex == 1);
        JobHarness.key(JobHarness.KEY_RIGHT);
        assertEquals(2, TaskPage.tabIndex);
        assertEquals(0, TaskPage.taskListCount);
        assertFalse(TaskPage.hasTaskLoaded);
    }
}
