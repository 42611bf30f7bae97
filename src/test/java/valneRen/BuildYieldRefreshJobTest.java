package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;

/**
 * A new player upgrades his copper mine (BuildJobTest's steps) and goes back to his fief page:
 * once the upgrade ends, the copper an hour his client shows (RoleData.rateA) is that of the mine's
 * new level, with no new login (the stand-in sent the rates only at the game login and after a
 * march).
 */
class BuildYieldRefreshJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "3000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void copperAnHourFollowsTheMinesUpgrade() {
        JobHarness.newPlayer("yield1", "secret123");
        JobHarness.skipGuide();
        assertEquals(360, RoleData.rateA);
        BuildJobTest.openUpgrade();
        BuildJobTest.confirmUpgrade();
        AssignSoldiersJobTest.toFiefPage();
        JobHarness.until("the copper an hour of level 2", 20000, () -> RoleData.rateA == 720);
    }
}
