package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;

/**
 * A new player, who holds no gold, asks on the mansion's strategy page to raise the strategy
 * value's limit: the server refuses (25608, a negative code), the page shows its reason, and once
 * the player closes the message it is back on its main view with the limit unchanged.
 */
class MansionPointsRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the middle of a rect given as x, y, width, height. */
    private static void tapRect(short[] r) {
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void raisingTheLimitWithoutGoldIsRefused() {
        JobHarness.newPlayer("points2", "secret123");
        JobHarness.skipGuide();
        // Nothing in the tree sets the flag that gives the role page its seventh tab, the mansion's.
        RoleData.hasExtraTab = true;
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2
                && CityBattleScreen.detailButton != null);
        JobHarness.runFor(500);
        int[] add = CityBattleScreen.detailButton;
        JobHarness.tap(add[0] + add[2] / 2, add[1] + add[3] / 2);
        JobHarness.until("the strategy page", 3000, () -> CityBattleScreen.layoutMode == 3
                && CityBattleScreen.lastIndex == 1);

        tapRect(CityBattleScreen.limitAddRect);
        JobHarness.until("the confirm box", 3000, () -> DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        // the refusal: its reason shown, the page still waiting on it
        JobHarness.until("the server's reason", 5000, () -> CityBattleScreen.pendingFlag < 0
                && DrawHelper.dialogShowing);
        assertEquals(2, CityBattleScreen.lastIndex);
        JobHarness.closeMessage();
        JobHarness.until("back on the main view", 3000, () -> CityBattleScreen.lastIndex == 1);
        assertEquals(300, CityBattleScreen.strategyLimit);
        assertEquals(0, JobHarness.field(JobHarness.serverRole("points2"), "mansionSpRaised"));
        assertTrue(CityBattleScreen.layoutMode == 3);
    }
}
