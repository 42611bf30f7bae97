package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;

/**
 * A new player upgrades his copper mine (BuildJobTest's steps): the server takes the level's copper and
 * grain, and the HUD shows what he has left at once, the level panel's cost taken off it when the build's
 * reply (4608, which carries no resources) says the upgrade runs.
 */
class BuildCostJobTest {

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
    void anUpgradeTakesItsCostOffTheHud() {
        JobHarness.newPlayer("cost1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("cost1");
        BuildJobTest.openUpgrade();
        long copper = RoleData.accumA;
        long grain = RoleData.accumB;
        long serverCopper = (Long) JobHarness.field(role, "copper");
        BuildJobTest.confirmUpgrade();
        long cost = serverCopper - (Long) JobHarness.field(role, "copper");
        assertTrue(cost > 0, "the server took the upgrade's copper");
        // the HUD as the server keeps them (a few seconds' yield apart at most)
        assertNear((Long) JobHarness.field(role, "copper"), RoleData.accumA);
        assertNear((Long) JobHarness.field(role, "food"), RoleData.accumB);
        assertNear(copper - CityBattleScreen.getBonusValue(0, 2), RoleData.accumA);
        assertNear(grain - CityBattleScreen.getPropValue(0, 2), RoleData.accumB);
        assertEquals(0, BuildPage.sentBuildCopper);
    }

    static void assertNear(long expected, long shown) {
        assertTrue(Math.abs(expected - shown) <= 5, "expected about " + expected + ", shown " + shown);
    }
}
