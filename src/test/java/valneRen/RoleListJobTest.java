package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.LoginScreen;

/**
 * A returning player opens the role list from the account page ("change role"): it lists the
 * roles of the login reply; he taps his, the account page shows it and "enter game" opens the
 * fief page with it. Precondition as in ReturningPlayerJobTest (account and role made on the
 * server stand-in before the client starts).
 */
class RoleListJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("back2", "secret123");
        ReturningPlayerJobTest.makeRole("back2", "Elder");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerChoosesHisRoleFromTheListAndEntersTheGame() {
        ReturningPlayerJobTest.toAccountPage("back2", "secret123");
        String[] notices = LoginScreen.roleNames;
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginChangeRole");
        JobHarness.until("the role list", 5000, () -> LoginScreen.dialogType == 3);
        assertEquals(1, LoginScreen.roleCount);
        // its pager counts one page (it drew "1/0")
        assertEquals(1, LoginScreen.pageCount);
        String role = LoginScreen.roleListKey + "role00";
        JobHarness.tap(CacheManager.itemX(LoginScreen.roleListKey, role) + 4,
                CacheManager.itemY(LoginScreen.roleListKey, role) + 4);
        JobHarness.until("back on the account page", 5000, () -> LoginScreen.dialogType == 1);
        assertEquals("Elder", LoginScreen.emptyText);
        // the bulletin titles are back under their name
        assertArrayEquals(notices, LoginScreen.roleNames);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertEquals("Elder", RoleData.name);
    }
}
