package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * While a study runs, another technology cannot be chosen (the academy's tip). A study under way is cancelled from the academy's study panel (its second button, then OK):
 * the server stops it (4676) and sends the research again, so the panel shows no study and
 * weapons is at level 0, never studied.
 */
class ResearchCancelTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        // a study that lasts long enough to be cancelled
        System.setProperty("server.researchMs", "600000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aStudyUnderWayIsCancelled() {
        JobHarness.newPlayer("study2", "secret123");
        JobHarness.skipGuide();
        TrainJobTest.openRow(ResearchJobTest.buildAcademy());
        ResearchJobTest.startStudy(0);
        assertEquals((short) ResearchJobTest.WEAPONS, ResearchJobTest.serverFief("study2", "studyTech"));
        JobHarness.runFor(500);
        // one study at a time: another tech's row shows the tip and opens no level panel (tapped
        // again while the study's wait box still takes the taps on a slow machine)
        String tip = CityBattleScreen.localize(801, "di_\u63d0\u793a\u540c\u65f6\u79d1\u6280", null);
        JobHarness.until("the one-study tip", 5000, () -> {
            int[] area = CityBattleScreen.getTabIndexArray("itemlist_study");
            JobHarness.tap(area[0] + 20, area[1] + BuildPage.rowHeight + BuildPage.rowHeight / 2);
            return tip.equals(DrawHelper.message);
        });
        assertEquals(0, BuildPage.dataFlag);
        int[] close = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("the tip closed", 3000, () -> !DrawHelper.dialogShowing);
        short[] cancel = BuildPage.secondButton;
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        JobHarness.until("the cancel to confirm", 3000, () -> BuildPage.dataFlag == 6 && DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("no study under way", 5000, () -> BuildPage.activeTech == -1);
        assertEquals(-1, GameUtil.getTechState(ResearchJobTest.WEAPONS));
        assertEquals((short) 0, ResearchJobTest.serverFief("study2", "studyTech"));
    }
}
