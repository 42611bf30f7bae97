package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/**
 * A new user creates a player: the game logs the role in and the world map data arrives; the role has the
 * head picked on the form.
 */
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
        JobHarness.toLoginPage();
        JobHarness.register("founder1", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        // the form's head (a woman's, its first gender) by the code saveLocalData sends, in the client's head table
        short head = app.ui.Constants.ids679[LoginScreen.buttonIds[LoginScreen.countryIndex4]];
        JobHarness.finishRoleForm();
        String name = LoginScreen.roleNameText;
        JobHarness.until("game login and map data", 20000, () -> valneRen.game.CityMap.mapDataReceived);
        assertEquals(name, valneRen.data.RoleData.name);
        assertEquals(head, valneRen.data.RoleData.flagBits);
    }
}
