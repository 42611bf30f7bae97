package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/** A new user creates a player: the game logs the role in and the world map data arrives. */
class CreatePlayerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerIsCreatedAndLoggedIntoTheGame() {
        JobHarness.newPlayer("founder1", "secret123");
        String name = LoginScreen.roleNameText;
        JobHarness.until("game login and map data", 20000, () -> valneRen.game.CityMap.mapDataReceived);
        assertEquals(name, valneRen.data.RoleData.name);
    }
}
