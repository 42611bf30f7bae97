package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;

/**
 * The system page (status 80) lists the tasks of the tab shown: the right and left keys move
 * between its four tabs (the server fills the first two: its tasks and the day's activity
 * tasks); a task's detail goes back by its return button to the list as it was left.
 */
class SystemTasksTabsTest {

    static final int KEY_DOWN = 2, KEY_LEFT = 4, KEY_RIGHT = 8, KEY_RIGHT_SOFT = 0x40000, SIDE_ICON_3 = 1024;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tabsAndTheDetailsReturn() {
        JobHarness.newPlayer("systask2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.key(SIDE_ICON_3);
        JobHarness.until("the task list", 5000, () -> GameData.eventState == 1 && GameData.taskIdsCache != null);
        assertEquals(6, GameUtil.listCount("systask"));
        // the second tab holds the day's four activity tasks; back on the first, its six (the online gift among them)
        JobHarness.key(KEY_RIGHT);
        assertEquals(4, GameUtil.listCount("systask"));
        JobHarness.key(KEY_LEFT);
        assertEquals(6, GameUtil.listCount("systask"));
        // the third task's detail, then its return button (right soft key, then OK)
        JobHarness.key(KEY_DOWN);
        JobHarness.key(KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the task's detail", 5000, () -> GameData.eventState == 3);
        assertEquals(GameData.taskIdsCache[0][2], valneRen.game.TaskPage.taskId);
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the list again", 3000, () -> GameData.eventState == 1);
        JobHarness.runFor(300);
        assertEquals(6, GameUtil.listCount("systask"));
        assertEquals(2, CityBattleScreen.getDataIndex("systask"));
        assertEquals(80, PageMain.getStatus());
    }
}
