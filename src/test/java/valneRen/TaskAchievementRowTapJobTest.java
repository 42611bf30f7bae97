package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TaskPage;

/**
 * On the task page's achievements page (Tasks, the tab with no task, its achievements button) a
 * tap on a row opens that achievement's detail, its name over its state, whose return goes back
 * to the list; a tap on the pager opens the page number's input, and the page typed is asked for
 * (4480). Neither throws.
 */
class TaskAchievementRowTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerTapsAnAchievementAndThePager() {
        JobHarness.newPlayer("achrow1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        TaskAchievementsJobTest.openAchievements();
        JobHarness.until("the achievement rows", 5000, () -> GameUtil.getEntryCount(TaskPage.achieveListWidget) > 1);
        JobHarness.runFor(300);

        int[] list = CityBattleScreen.getTabIndexArray(TaskPage.achieveListWidget);
        int rowY = list[1] + CityBattleScreen.getSlotOffset(TaskPage.achieveListWidget, 1) - list[4];
        JobHarness.tap(list[0] + 30, rowY + TaskPage.achieveRowHeight / 2);
        JobHarness.until("the detail", 3000, () -> TaskPage.subState == 1);
        assertEquals(TaskPage.achieveNames[1], TaskPage.panelTitle);
        JobHarness.runFor(300);
        JobHarness.tapItem(TaskPage.receiveWidget, "AchieveDetailReturn");
        JobHarness.until("back on the list", 3000, () -> TaskPage.subState == 0);

        JobHarness.runFor(300);
        JobHarness.tapRect(TaskPage.tab3Rect);
        JobHarness.runFor(300);
        JobHarness.text("compage", "1");
        JobHarness.until("the page asked", 3000, () -> BaseInput.getText("compage").equals(""));
        JobHarness.until("the rows again", 5000, () -> GameUtil.getEntryCount(TaskPage.achieveListWidget) > 1);
        assertEquals(3, TaskPage.stage);
    }
}
