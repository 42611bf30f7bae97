package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * The cost box's gold heal: a player holding gold (10, kept by the server and told by the game login) heals
 * his wounded with gold: the box asks once more, and the yes heals them for a gold a ten, no copper taken.
 */
class HealGoldTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerHealsHisWoundedForGold() {
        JobHarness.newPlayer("healgold1", "secret123");
        JobHarness.skipGuide();
        Object fief = HealJobTest.marchHomeWounded("healgold1");
        Object role = JobHarness.serverRole("healgold1");
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        int n = (Integer) wounded.values().iterator().next();
        ArmyRecallJobTest.backToFief();
        JobHarness.setField(role, "gold", 10L);
        JobHarness.logInAgain("healgold1", "secret123");
        JobHarness.intoOwnFief();
        assertEquals(10L, CityBattleScreen.gold);
        HealJobTest.openWoundedTab();
        HealJobTest.askHealAll();
        long copper = (Long) JobHarness.field(role, "copper");

        BuildJobTest.tapCommand("healSoldier", "healSoldier_gold");
        JobHarness.until("the gold heal's question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the heal's answer", 5000, () -> wounded.isEmpty());
        assertEquals(10L - (n + 9) / 10, JobHarness.field(role, "gold"));
        JobHarness.until("the gold shown", 5000, () -> CityBattleScreen.gold == 10L - (n + 9) / 10);
        assertTrue((Long) JobHarness.field(role, "copper") >= copper, "no copper taken");
    }
}
