package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BattleInfoPage;

/**
 * The hurdle's guard list: its return icon stands at the right end of the right panel's header,
 * clear of that panel's title (it stood at the standard dialog's corner, over the title), and a
 * tap there leaves the hurdle page.
 */
class HurdleReturnIconJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The x the guard list's return icon starts at: right of the right panel's title. */
    static int iconX() {
        short[] p = BattleInfoPage.panelBounds;
        return p[0] + p[2] - 2 - BaseRes.getResWidth(10541, 0);
    }

    /** Taps the guard list's return icon near its left end. */
    static void tapReturnIcon() {
        JobHarness.tap(iconX() + 5, BattleInfoPage.panelBounds[1] + 2 + BaseRes.getResHeight(10541, 0) / 2);
    }

    @Test
    void returnIconBesideTheTitleLeavesTheHurdlePage() {
        JobHarness.newPlayer("hret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        HurdleFightJobTest.openGuardList();
        short[] p = BattleInfoPage.panelBounds;
        int titleEnd = p[0] + p[2] - (BattleInfoPage.panelWidth - BaseRes.getResWidth(10531, 0)) / 2;
        assertTrue(iconX() >= titleEnd, "the icon from " + iconX() + " past the title's end " + titleEnd);
        // both panels read their title bars (dark ink): the hurdles on the left, the guards on the right
        JobHarness.runFor(300);
        assertTrue(JobHarness.textPixels(0x3A2A08, p[0], p[1] + 2, BattleInfoPage.panelWidth, 22) > 20);
        assertTrue(JobHarness.textPixels(0x3A2A08, p[0] + p[2] - BattleInfoPage.panelWidth, p[1] + 2, BattleInfoPage.panelWidth, 22) > 20);
        tapReturnIcon();
        JobHarness.until("the battle menu", 3000, () -> PageMain.getStatus() == 9);
    }
}
