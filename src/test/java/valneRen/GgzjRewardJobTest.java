package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * The pass-the-stages map's reward: a new player opens the map (GgzjLeaveJobTest.openStagesMap,
 * whose mansion tab has no opener), fights the first stage and wins. The fight's answer (25618)
 * names the reward and the bag's new count of it: the dialog shows the copper pouch (and the
 * stage's piece of equipment: GgzjEquipJobTest), and the bag holds as many pouches as the server
 * says, while the server's copper stays what the HUD shows.
 */
class GgzjRewardJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFirstStagesRewardReachesTheBag() {
        JobHarness.newPlayer("ggzjpay", "secret123");
        JobHarness.skipGuide();
        GgzjLeaveJobTest.openStagesMap();
        Object role = JobHarness.serverRole("ggzjpay");
        long copper = (Long) JobHarness.field(role, "copper");

        JobHarness.tapRect(CityBattleScreen.boxInfoButtonRects[0]);
        JobHarness.until("the stage won", 5000, () -> CityBattleScreen.count == 3 && DrawHelper.hasDialog());
        assertEquals("1 x Copper pouch, 1 x attack equipment", CityBattleScreen.cursorB);
        @SuppressWarnings("unchecked")
        java.util.Map<Long, Integer> items = (java.util.Map<Long, Integer>) JobHarness.field(role, "items");
        assertEquals(1, items.get(101L));
        assertEquals(1, AwardPanel.sumWeightByKey(101));
        // no copper paid (the fief's copper, which the server counts at each request, may come in: a few units at most)
        BuildCostJobTest.assertNear(copper, (Long) JobHarness.field(role, "copper"));
    }
}
