package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.DepotManagePage;

/**
 * A new player with an empty bag logs out and in again and opens Role -> Treasury: the depot opens
 * with an empty category (RoleData.reset leaves the props store empty, not missing, for a game login
 * that brings no props).
 */
class DepotEmptyReloginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerWithAnEmptyBagOpensTheDepotAfterLoggingInAgain() {
        JobHarness.newPlayer("depemp1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.logInAgain("depemp1", "secret123");
        JobHarness.intoOwnFief();
        DepotReloginJobTest.openTreasures();
        assertEquals(76, PageMain.getStatus());
        assertEquals(0, DepotManagePage.itemIds.length);
    }
}
