package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;

/**
 * A player goes back to the login page from the fief page, logs in again, declines the bind
 * question and picks the server on the server page: the resource check finds nothing to update,
 * the game login runs and the world map opens with his role.
 */
class PickServerAgainJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerPicksTheServerAgainAndIsBackInTheGame() {
        JobHarness.newPlayer("pa1", "secret123");
        JobHarness.skipGuide();
        String role = RoleData.name;
        JobHarness.logInAgain("pa1", "secret123");
        assertEquals(role, RoleData.name);
    }
}
