package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * A player upgrades the copper mine, goes back to the login page before it ends and logs in again
 * after its end: the game login's buildings (4100) carry the new level, so the city page shows it.
 */
class BuildReloginJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "5000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void anUpgradeEndedWhileAwayShowsAfterLoggingIn() throws InterruptedException {
        JobHarness.newPlayer("buildrel1", "secret123");
        JobHarness.skipGuide();
        int slot = BuildJobTest.openUpgrade();
        BuildJobTest.confirmUpgrade();
        AssignSoldiersJobTest.toFiefPage();
        // the place of the slot's building, read before the help menu's "log in" clears the role's tables (RoleData.reset)
        byte place = CityBattleScreen.blobTable[0][slot];
        JobHarness.backToLoginPage();
        // logged out until the build's end has passed
        Object mine = building("buildrel1", place);
        long end = (Long) JobHarness.field(mine, "endTime");
        // (the client runs no frame meanwhile: its own timer of the build cannot ask for the fief)
        JobHarness.passTime(end + 500 - JobHarness.serverNow());
        assertEquals(1, BuildJobTest.serverLevel("buildrel1", place));
        JobHarness.logInFromGame("buildrel1", "secret123");
        JobHarness.intoOwnFief();
        BuildJobTest.openBuildingTab();
        assertEquals(2, CityBattleScreen.counters[0][slot]);
        assertEquals(0, CityBattleScreen.countActiveLevels(0));
    }

    /** The building the server stand-in keeps at a place of the account's first fief. */
    private static Object building(String account, int place) {
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole(account), "fiefs")).get(0);
        for (Object b : (List<?>) JobHarness.field(fief, "buildings")) {
            if ((Byte) JobHarness.field(b, "slot") == place) {
                return b;
            }
        }
        throw new AssertionError("no building at " + place);
    }
}
