package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;

/**
 * A player with idle militia in his fief (told at the game login) opens the fief's idle soldier list
 * (the city page's third tab), the militia's row and its dismiss: the count box offers his idle
 * militia; two of them confirmed (4651), the server dismisses two idle militia, and the list shows
 * the rest.
 */
class DisbandIdleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void playerDismissesIdleSoldiers() {
        JobHarness.newPlayer("disband1", "secret123");
        JobHarness.skipGuide();
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("disband1"), "fiefs")).get(0);
        Map<Short, Integer> soldiers = (Map<Short, Integer>) JobHarness.field(fief, "soldiers");
        synchronized (JobHarness.server) {
            soldiers.put((short) TrainJobTest.MILITIA, 20);
        }
        JobHarness.logInAgain("disband1", "secret123");
        JobHarness.intoOwnFief();
        BuildJobTest.openBuildingTab();
        JobHarness.key(BuildJobTest.KEY_RIGHT);
        JobHarness.until("the idle soldier list", 5000, () -> BuildPage.pageIndex == 2
                && GameUtil.getRowCount("idlesoldier") > 0);
        JobHarness.runFor(300);
        int[] area = CityBattleScreen.getTabIndexArray("idlesoldier");
        JobHarness.tap(area[0] + 20, LayoutHelper.measureTextOffset("idlesoldier", TrainJobTest.MILITIA, area[1], area[4]) + 10);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_dismiss");
        JobHarness.until("the count box", 5000, () -> (Boolean) JobHarness.field(CountryPage.class, "adjustOpen"));
        assertEquals(20L, JobHarness.field(CountryPage.class, "adjustMax"));
        int[][] r = (int[][]) JobHarness.field(CountryPage.class, "adjustRects");
        JobHarness.tap(r[1][0] + 2, r[1][1] + 2);
        JobHarness.tap(r[2][0] + 2, r[2][1] + 2);
        JobHarness.until("the question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the server's answer", 5000, () -> GameUtil.getStageCount(0, TrainJobTest.MILITIA) == 18);
        assertEquals(18, soldiers.get((short) TrainJobTest.MILITIA));
    }
}
