package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;

/**
 * A cancelled upgrade gives its cost back on the HUD too: the player upgrades his copper mine
 * (BuildCostJobTest's steps), opens the building again, takes the cancel and confirms it; the server gives
 * the copper and grain back (4608 type 2, no resources in its reply) and the HUD shows them again.
 */
class BuildCancelCostTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "60000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aCancelledUpgradeGivesItsCostBack() {
        JobHarness.newPlayer("cost2", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("cost2");
        int slot = BuildJobTest.openUpgrade();
        BuildJobTest.confirmUpgrade();
        JobHarness.runFor(500);
        long copper = RoleData.accumA;
        long grain = RoleData.accumB;

        // the building again: its menu while it is built (speed up, cancel, return): the cancel, confirmed
        BuildJobTest.tapBuildingRow(slot);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        BuildJobTest.tapCommand("cancelbuild", "cancelbuild_sure");
        JobHarness.until("the upgrade cancelled", 5000, () -> CityBattleScreen.countActiveLevels(0) == 0);
        JobHarness.runFor(300);
        BuildCostJobTest.assertNear((Long) JobHarness.field(role, "copper"), RoleData.accumA);
        BuildCostJobTest.assertNear((Long) JobHarness.field(role, "food"), RoleData.accumB);
        BuildCostJobTest.assertNear(copper + CityBattleScreen.getBonusValue(0, 2), RoleData.accumA);
        BuildCostJobTest.assertNear(grain + CityBattleScreen.getPropValue(0, 2), RoleData.accumB);
        assertEquals(1, CityBattleScreen.counters[0][slot]);
    }
}
