package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * A new user creates a player: the game logs the role in and the world map data arrives; the role has the
 * head picked on the form. A name taken is refused in a box over the form that its 确定 closes.
 */
class CreatePlayerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("elder5", "secret123");
        ReturningPlayerJobTest.makeRole("elder5", "Taken5");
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
        // a name taken: the refusal's box over the form, closed by a tap on its 确定 where the form's right arrow
        // takes a tap too (its area reaches 10 px below the arrow)
        String diced = LoginScreen.roleNameText;
        int country = LoginScreen.countryIndex4;
        JobHarness.text("RoleNameInput", "Taken5");
        JobHarness.choose(LoginScreen.comListCreateRole, 7);
        JobHarness.until("the refusal", 10000, () -> DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 1);
        short[] arrow = LoginScreen.cursorPos;
        JobHarness.tap(arrow[0] + arrow[2] / 2, Math.max(ok[1], arrow[1] - 10) + 1);
        assertFalse(DrawHelper.dialogShowing);
        assertEquals(country, LoginScreen.countryIndex4);
        JobHarness.text("RoleNameInput", diced);
        JobHarness.finishRoleForm();
        String name = LoginScreen.roleNameText;
        JobHarness.until("game login and map data", 20000, () -> valneRen.game.CityMap.mapDataReceived);
        assertEquals(name, valneRen.data.RoleData.name);
        assertEquals(head, valneRen.data.RoleData.flagBits);
    }
}
