package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;

/**
 * A new player recruits 11 militia at once in his barracks (the fief's troops then list the militia
 * alone) and dismisses 5 of them from the city page's idle soldier list: the dismiss's answer lists
 * every soldier type, the list is laid out again with a row each (BuildPage.refreshIdleSoldierList),
 * the militia's row counts 6 and the fief HUD's soldiers follow; a second dismiss (2) the same.
 */
class DisbandRecruitedJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void recruitedSoldiersDismissedFromTheIdleList() {
        JobHarness.newPlayer("disband2", "secret123");
        JobHarness.skipGuide();
        TrainJobTest.openRow(TrainJobTest.buildBarracks());
        TrainJobTest.tapSoldierRow(0);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_hurry");
        JobHarness.until("the count box", 5000, () -> BuildPage.militaryState == 6);
        JobHarness.key(TrainJobTest.KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the recruit choice", 5000, () -> DrawHelper.dialogShowing);
        short[] hasty = DrawHelper.buildSelectRect(0);
        JobHarness.tap(hasty[0] + hasty[2] / 2, hasty[1] + hasty[3] / 2);
        JobHarness.until("11 militia at once", 5000, () -> GameUtil.getStageCount(0, TrainJobTest.MILITIA) == 11
                && RoleData.capA == 11);
        assertEquals(1, CityBattleScreen.dropItems[0].length, "the troops the recruit's push lists");
        // the answer's box closed, the returns of the recruit panel and the building, then the idle soldiers' tab
        JobHarness.closeMessage();
        for (int i = 0; i < 3 && BuildPage.pendingAction != 0; i++) {
            JobHarness.runFor(300);
            JobHarness.tapRect(BuildPage.buttonIds);
        }
        JobHarness.until("the city page's tabs", 3000, () -> BuildPage.pendingAction == 0);
        JobHarness.key(BuildJobTest.KEY_RIGHT);
        JobHarness.until("the idle soldier list", 5000, () -> BuildPage.pageIndex == 2
                && GameUtil.getRowCount("idlesoldier") == 1);
        dismiss(5, 6);
        assertEquals(CityBattleScreen.dropItems[0].length, GameUtil.getRowCount("idlesoldier"), "a row a type");
        dismiss(2, 4);
    }

    /** Taps the militia's row, its dismiss, n in the count box, OK and the question's OK: left stay. */
    private static void dismiss(int n, int left) {
        JobHarness.runFor(300);
        int[] area = CityBattleScreen.getTabIndexArray("idlesoldier");
        int row = 0;
        while (CityBattleScreen.dropItems[0][row] != TrainJobTest.MILITIA) {
            row++;
        }
        JobHarness.tap(area[0] + 20, LayoutHelper.measureTextOffset("idlesoldier", row, area[1], area[4]) + 10);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_dismiss");
        JobHarness.until("the count box", 5000, () -> (Boolean) JobHarness.field(CountryPage.class, "adjustOpen"));
        CountryPage.setAdjustValue(n);
        int[][] r = (int[][]) JobHarness.field(CountryPage.class, "adjustRects");
        JobHarness.tap(r[2][0] + 2, r[2][1] + 2);
        JobHarness.until("the question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the server's answer", 5000, () -> GameUtil.getStageCount(0, TrainJobTest.MILITIA) == left);
        JobHarness.until("the HUD's soldiers", 3000, () -> RoleData.capA == left);
        assertEquals(left, TrainJobTest.serverSoldiers("disband2", TrainJobTest.MILITIA));
    }
}
