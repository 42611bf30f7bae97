package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.BattleData;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A city is scouted by one party at a time: a second scouting of the same city while the first
 * party is out is refused (AttackPanel.handleDetectResult status -2: the "already on the move"
 * tip) and sends no second party.
 */
class ScoutAgainTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aSecondScoutingOfTheSameCityIsRefused() {
        ScoutJobTest.toCityEast("scout2");
        ScoutJobTest.scout();
        JobHarness.until("the first party", 5000, () -> BattleData.getOwnArmyIds().length == 1);
        JobHarness.until("the panel free", 10000, () -> !DrawHelper.tipVisible && !DrawHelper.dialogShowing);
        assertFalse(DrawHelper.tipVisible);
        ScoutJobTest.scout();
        JobHarness.until("the refusal", 5000, () -> DrawHelper.tipVisible);
        assertEquals(1, BattleData.getOwnArmyIds().length);
        assertEquals(0, SupportPanel.pageIndex);
    }
}
