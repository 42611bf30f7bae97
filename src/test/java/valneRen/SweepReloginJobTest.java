package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.AutoConfigPage;

/**
 * A VIP player starts the sweep with his general and level 3 (SweepJobTest's steps), leaves the
 * page and the VIP page (back to the fief page), logs in again and opens the sweep page again from
 * the mall's VIP grid: the page (25121) shows the sweep on with the general it runs with chosen and
 * counted, and level 3; the start button stops it, then starts it again with that choice.
 */
class SweepReloginJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * From the sweep page: its return button, then the VIP page's: the fief page the mall was opened
     * from, its main menu still open where it was left (the back key closes it level by level).
     */
    private static void leaveSweepPage() {
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_return");
        JobHarness.until("back on the VIP page", 3000, () -> AutoConfigPage.menuState == 0);
        int[] back = AutoConfigPage.returnButtonRect;
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
    }

    @Test
    void reloginShowsTheSweepsGeneralAndLevel() throws Exception {
        Object role = SweepJobTest.startSweep("relogin1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        SweepStopTest.closeTip();
        leaveSweepPage();
        JobHarness.logInAgain("relogin1", "secret123");
        JobHarness.intoOwnFief();

        SweepJobTest.openSweepPage();
        assertTrue(SweepJobTest.sweepOn());
        assertEquals(general, AttackPanel.candidateIds[0]);
        assertEquals(1, AttackPanel.usedCount);
        assertEquals(3, AttackPanel.cityIndex2);

        // stopped and started again without a new choice: it runs with the general shown
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_open");
        JobHarness.until("the sweep off", 5000, () -> !SweepJobTest.sweepOn());
        SweepStopTest.closeTip();
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_open");
        JobHarness.until("the sweep on again", 5000, () -> SweepJobTest.sweepOn());
    }
}
