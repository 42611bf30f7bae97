package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * A player studies weapons (two hours here) and taps the academy's upgrade button while the study
 * runs: the speed-up props (BuildPage.beginSelection(0, 4619), the prop entry table's row 0) list
 * the speed-up order, none held. He buys one there (4352, 4354: five gold) and uses it (4619): the
 * server takes the order and an hour off the study, and the client's research (4677, pushed after
 * the reply) shows about an hour left.
 */
class ResearchSpeedUpJobTest {

    static final short SPEED_ORDER = 108;
    static final long HOUR = 3600000L;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        System.setProperty("server.researchMs", String.valueOf(2 * HOUR));
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerBuysAndUsesASpeedUpOrderOnAStudy() {
        JobHarness.newPlayer("speed1", "secret123");
        JobHarness.skipGuide();
        FiefApplyJobTest.giveGold(20);
        JobHarness.intoOwnFief();
        TrainJobTest.openRow(ResearchJobTest.buildAcademy());
        ResearchJobTest.startStudy(0);
        long end = (Long) ResearchJobTest.serverFief("speed1", "studyEnd");
        JobHarness.runFor(500);
        short[] upgrade = BuildPage.firstButton;
        JobHarness.tap(upgrade[0] + upgrade[2] / 2, upgrade[1] + upgrade[3] / 2);
        JobHarness.until("the speed-up props", 3000, () -> BuildPage.dataFlag == 4 && BuildPage.propIds != null);
        assertArrayEquals(new short[] {SPEED_ORDER}, BuildPage.propIds);
        assertEquals(0, BuildPage.propCounts[0]);

        // none held: buy one on the purchase page
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.until("the order's goods", 5000, () -> BuildPage.buildIds != null && BuildPage.mallState == 2);
        UsePropJobTest.buyOne();
        JobHarness.until("the price to confirm", 3000, () -> valneRen.game.DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the order bought", 5000, () -> BuildPage.propIds != null && BuildPage.propCounts[0] == 1);

        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("an hour off the study", 5000,
                () -> (Long) ResearchJobTest.serverFief("speed1", "studyEnd") == end - HOUR);
        JobHarness.until("about an hour left shown", 5000, () -> GameUtil.getRemainingSeconds(ResearchJobTest.WEAPONS) <= 3600);
        assertTrue(GameUtil.getRemainingSeconds(ResearchJobTest.WEAPONS) > 3000);
        assertEquals(null, ((java.util.Map<?, ?>) JobHarness.field(JobHarness.serverRole("speed1"), "items")).get((long) SPEED_ORDER));
    }
}
