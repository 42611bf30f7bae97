package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A study under way is cancelled from the academy's study panel (its second button, then OK):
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
