package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.TaskPage;

/**
 * A new player who skipped the guide opens the system page (status 80) with the fief page's third
 * side icon: his tasks come in by tab, the finished one opens to its detail, its award is claimed
 * and the list comes again without it; the right soft key goes back to the fief page.
 */
class SystemTasksJobTest {

    static final int KEY_DOWN = 2, KEY_RIGHT_SOFT = 0x40000, SIDE_ICON_3 = 1024;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerClaimsAnAwardOnTheSystemPage() throws Exception {
        JobHarness.newPlayer("systask1", "secret123");
        JobHarness.skipGuide();
        // the guide's task list (4400, from before the check-in) in first (TaskJobTest.checkedInTaskList)
        JobHarness.until("the guide's task list", 5000, () -> TaskPage.requestState == 0);
        TaskJobTest.serverCheckIn("systask1");
        JobHarness.key(SIDE_ICON_3);
        assertEquals(80, PageMain.getStatus());
        JobHarness.until("the task list", 5000, () -> GameData.eventState == 1 && GameData.taskIdsCache != null);
        // the server's six tasks on the first tab; the check-in alone is done
        assertEquals(6, GameData.taskIdsCache[0].length);
        int done = -1;
        for (int i = 0; i < 6; i++) {
            if (TaskPage.taskDone[0][i]) {
                done = i;
            }
        }
        assertTrue(done >= 0, "the check-in task is not done");
        final int row = done;
        long doneId = GameData.taskIdsCache[0][done];
        for (int i = 0; i < 10 && CityBattleScreen.getDataIndex("systask") != done; i++) {
            JobHarness.key(KEY_DOWN);
        }
        assertEquals(done, CityBattleScreen.getDataIndex("systask"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> GameData.eventState == 3 && GameData.taskDescCache[0][row] != null);
        assertEquals(doneId, TaskPage.taskId);
        // the award button (left soft key, then OK)
        long food = RoleData.accumB;
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the award", 5000, () -> RoleData.accumB > food);
        assertTrue(RoleData.accumB >= food + 1000 && RoleData.accumB < food + 1100, food + " -> " + RoleData.accumB);
        JobHarness.until("the list again", 3000, () -> GameData.eventState == 1);
        assertEquals(5, GameData.taskIdsCache[0].length);
        for (long id : GameData.taskIdsCache[0]) {
            assertTrue(id != doneId, "the claimed task is still listed");
        }
        // the server's message, then the right soft key: back on the fief page
        JobHarness.until("the server's message", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
