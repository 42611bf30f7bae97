package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AchieveConfig;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TaskPage;

/**
 * A player who has reached level 5 ("Rising lord" reached) opens Tasks from the main menu, then
 * the task page's achievements page: it asks for its first group (all, 4480) and lists the
 * server's achievements, each with its state; the right key moves to the next group tab (not
 * reached, then reached), whose list is asked for and shown; the return button goes back to the
 * fief page. The achievements page is the button of a tab with no task (its group "comCheckScore").
 */
class TaskAchievementsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Tasks from the main menu, the next tab (no task), its achievements button. */
    static void openAchievements() {
        JobHarness.menu(8, 1);
        JobHarness.until("the task list", 5000, () -> TaskPage.taskIds != null && TaskPage.tabIndex == 1);
        // the next tab has no task: its achievements button
        JobHarness.key(JobHarness.KEY_RIGHT);
        JobHarness.until("the achievements button", 3000, () -> TaskPage.tabIndex == 2
                && CityBattleScreen.getItemCount(TaskPage.taskListWidget) == 1);
        JobHarness.runFor(300);
        JobHarness.tapItem(TaskPage.taskListWidget, "comCheckScore0");
        JobHarness.until("the achievements page", 3000, () -> TaskPage.stage == 3);
    }

    @Test
    void playerListsHisAchievements() {
        JobHarness.newPlayer("taskach1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.setField(JobHarness.serverRole("taskach1"), "grade", (byte) 5);
        int all = ((Object[]) JobHarness.field(JobHarness.field(JobHarness.field(JobHarness.server, "game"), "jobs"),
                "ACHIEVEMENTS")).length;
        openAchievements();
        JobHarness.until("the achievement rows", 5000, () -> GameUtil.getEntryCount(TaskPage.achieveListWidget) == all);
        assertEquals(0, TaskPage.achieveIndex);
        assertEquals("Rising lord", TaskPage.achieveNames[0]);
        // Rising lord reached (2), the not reached 1
        assertEquals(2, TaskPage.achieveStates[0]);
        assertEquals(1, TaskPage.achieveStates[1]);
        int reached = 0;
        for (byte st : TaskPage.achieveStates) {
            reached += st >= 2 ? 1 : 0;
        }
        int done = reached;
        assertEquals(done, AchieveConfig.achievementDone);
        assertEquals(all, AchieveConfig.achievementTotal);
        JobHarness.runFor(300);
        // the next group tab: those not reached
        JobHarness.key(JobHarness.KEY_RIGHT);
        JobHarness.until("the not reached", 5000, () -> TaskPage.achieveIndex == 1
                && GameUtil.getEntryCount(TaskPage.achieveListWidget) == all - done);
        assertTrue(!Arrays.asList(TaskPage.achieveNames).contains("Rising lord"));
        // and the reached ones
        JobHarness.key(JobHarness.KEY_RIGHT);
        JobHarness.until("the reached", 5000, () -> TaskPage.achieveIndex == 2
                && GameUtil.getEntryCount(TaskPage.achieveListWidget) == done);
        assertTrue(Arrays.asList(TaskPage.achieveNames).contains("Rising lord"));
        JobHarness.runFor(300);
        // the page's return button
        JobHarness.tapRect(TaskPage.tab4Rect);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
