package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.TaskPage;

/**
 * The online bag on the fief page (the game login's 4406 names the online task and the online time it
 * still needs): it counts down; a tap opens the task's detail over the page, its return closes it;
 * once the time has passed, a tap and the award button claim it (1000 copper) and
 * the bag is gone.
 */
class OnlineBagJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The bag tapped: the task list, then the online task's detail over the fief page. */
    private static void tapBag() {
        JobHarness.tapRect(CityMap.onlineBagRect);
        JobHarness.until("the online task's detail", 5000, () -> FiefMapPage.state == 7 && TaskPage.taskId == 1006L
                && TaskPage.taskDesc[0][TaskPage.selectedIndex] != null);
        JobHarness.runFor(300);
    }

    @Test
    void playerClaimsTheOnlineBag() {
        JobHarness.newPlayer("bag1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        long left = TaskPage.countdown;
        assertTrue(left > 200000L && left <= 300000L, "the bag's countdown: " + left);
        assertEquals(1006L, TaskPage.awaitedTaskId);
        tapBag();
        JobHarness.tapGroupButton("task", "task_return");
        JobHarness.until("the fief page", 3000, () -> FiefMapPage.state == 0);

        JobHarness.passTime(300000L);
        JobHarness.until("the bag's time over", 3000, () -> TaskPage.countdown == 0L);
        long copper = RoleData.accumA;
        tapBag();
        JobHarness.tapGroupButton("task", "task_aword");
        JobHarness.until("the award", 5000, () -> RoleData.accumA >= copper + 1000);
        assertEquals(-1L, TaskPage.countdown, "the bag is gone");
        assertEquals((byte) 2, ((java.util.Map<?, ?>) JobHarness.field(JobHarness.serverRole("bag1"), "tasks")).get(1006L));
    }
}
