package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.TaskPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

/**
 * A new player who skipped the guide opens Tasks from the main menu of the fief page: the task
 * list comes in (the finished task first, alone marked), a task opens to its detail (where the
 * award of an open task is refused without an activation code), and a finished task's award is
 * claimed with a tap on the detail's award button.
 */
class TaskJobTest {

    static final int KEY_UP = 1, KEY_DOWN = 2, KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Records a check-in day for the account's role on the server stand-in (the "Check in" task's condition). */
    @SuppressWarnings("unchecked")
    static void serverCheckIn(String account) throws ReflectiveOperationException {
        Object role = JobHarness.serverRole(account);
        // a day of this month: the server clears the days of another month when it next reads them;
        // held by the server's lock, so that no request under way reads the month half set
        synchronized (JobHarness.server) {
            Calendar c = Calendar.getInstance();
            Field month = role.getClass().getDeclaredField("signMonth");
            month.setAccessible(true);
            month.setInt(role, c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH));
            ((List<Byte>) JobHarness.field(role, "signDays")).add((byte) 1);
        }
    }

    /**
     * A new player who skipped the guide, checked in on the server (serverCheckIn), opens Tasks, its
     * first entry: the task list the page asks for as it opens.
     */
    static void checkedInTaskList(String account) throws ReflectiveOperationException {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        // the guide's end asks for the task list (4400): its answer, from before the check-in, is in
        // before the check-in is recorded (the page asks again as it opens, only when none is in flight)
        JobHarness.until("the guide's task list", 5000, () -> TaskPage.requestState == 0);
        serverCheckIn(account);
        JobHarness.menu(8, 0);
        assertEquals(22, PageMain.getStatus());
        // the list the page asked for (the one held so far is the guide's)
        JobHarness.until("the task list", 5000, () -> TaskPage.taskIds != null && TaskPage.taskListCount > 0
                && TaskPage.requestState == 0);
    }

    /** Moves the focus of the task list to row and presses OK on it: the task's detail. */
    private static void openTask(int row) {
        for (int i = 0; i < 10 && CityBattleScreen.getDataIndex("task") != row; i++) {
            JobHarness.key(CityBattleScreen.getDataIndex("task") < row ? KEY_DOWN : KEY_UP);
        }
        assertEquals(row, CityBattleScreen.getDataIndex("task"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> TaskPage.stage == 1 && TaskPage.taskDesc[0][row] != null);
    }

    @Test
    void playerOpensTasksAndClaimsAnAward() throws Exception {
        checkedInTaskList("task1");
        // The server's six tasks; only the check-in is done: it comes first, in the block the list
        // marks finished (progress 1), the five open ones after it unmarked.
        assertEquals(6, TaskPage.taskIds[0].length);
        int done = 0;
        for (int i = 0; i < 6; i++) {
            assertEquals(i == done, TaskPage.taskDone[0][i], "task " + i + " done");
            assertEquals(i == done ? 1 : 0, TaskPage.taskProgress[0][i], "task " + i + " marked");
        }
        assertEquals(1, TaskPage.countProgress(0, 1));
        long doneId = TaskPage.taskIds[0][done];
        // An open task shows its detail, on the page's panel: the list's return button is not left under it.
        JobHarness.runFor(300);
        short[] f = TaskPage.footerRect;
        int[] listFooter = BasePaint.getScreen().getRGB(f[0], f[1] + f[3] - 4, f[2], 4, null, 0, f[2]);
        openTask(1);
        JobHarness.runFor(300);
        assertFalse(Arrays.equals(listFooter, BasePaint.getScreen().getRGB(f[0], f[1] + f[3] - 4, f[2], 4, null, 0, f[2])));
        assertEquals(TaskPage.taskIds[0][1], TaskPage.taskId);
        // Its award button, with no activation code typed for an open task: refused on the spot, nothing sent.
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(1, TaskPage.stage);
        assertEquals(CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), DrawHelper.messageText);
        assertEquals(0, TaskPage.pendingAwardId);
        JobHarness.closeMessage();
        // The return button (right soft key, then OK): back to the list.
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(0, TaskPage.stage);
        // The done task: its award button (left soft key, then OK) claims the award.
        long food = RoleData.accumB;
        openTask(done);
        // The done task's award button is tapped where it is drawn: its middle is on the screen.
        int x = ButtonDrawer.getButtonX("task", "task_aword"), y = ButtonDrawer.getButtonY("task", "task_aword");
        int h = ButtonDrawer.getButtonHeight("task_aword");
        assertTrue(y + h / 2 < BaseUtil.getScreenH(), "the award button is off the screen: " + y + "+" + h);
        JobHarness.tap(x + 4, y + h / 2);
        JobHarness.until("the award", 5000, () -> RoleData.accumB >= food + 1000);
        // the task's 1000 grain (and what the fief grew meanwhile)
        assertTrue(RoleData.accumB >= food + 1000 && RoleData.accumB < food + 1100, food + " -> " + RoleData.accumB);
        assertEquals(5, TaskPage.taskIds[0].length);
        for (long id : TaskPage.taskIds[0]) {
            assertTrue(id != doneId, "the claimed task is still listed");
        }
        assertEquals(0, TaskPage.stage);
        assertEquals(22, PageMain.getStatus());
    }
}
