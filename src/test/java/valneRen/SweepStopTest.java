package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * While the sweep runs its choice stays (handleSweepInput): a tap on the chosen general's row
 * only tells the player to stop first; the start button, pressed again, stops the sweep (25122
 * off) and the server stand-in keeps it off. Set up as SweepJobTest (the VIP level given on the
 * server).
 */
class SweepStopTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Closes the message box shown (its one button). */
    static void closeTip() {
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the tip closed", 3000, () -> !DrawHelper.dialogShowing);
    }

    @Test
    void runningSweepKeepsItsGeneralUntilStopped() throws Exception {
        Object role = SweepJobTest.startSweep("sweep2");
        long general = AttackPanel.candidateIds[0];
        closeTip();

        SweepJobTest.tapGeneral();
        assertTrue(DrawHelper.dialogShowing, "no stop-first tip");
        assertEquals(general, AttackPanel.candidateIds[0]);
        assertEquals(1, AttackPanel.usedCount);
        closeTip();

        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_open");
        JobHarness.until("the sweep off", 5000, () -> !SweepJobTest.sweepOn());
        assertEquals((byte) 0, ((Map<?, ?>) JobHarness.field(role, "vipSwitches")).get((short) 8));
    }
}
