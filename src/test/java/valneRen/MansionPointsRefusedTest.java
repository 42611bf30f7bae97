package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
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

    @Test
    void raisingTheLimitWithoutGoldIsRefused() {
        JobHarness.newPlayer("points2", "secret123");
        JobHarness.skipGuide();
        MansionPointsJobTest.toStrategyPage();

        JobHarness.tapRect(CityBattleScreen.limitAddRect);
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
