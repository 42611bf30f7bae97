package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.LoginScreen;
import scriptAPI.baseAPI.BasePaint;

/**
 * In the game, System -> 角色管理 lists the account's roles (the account page's role list); the
 * role tapped there, the account page's 选择区服 and the server, and 进入游戏 bring the game back with it, its
 * texts drawn again in the font of the first login, not in the larger one that the login pages set.
 */
class SystemRoleManageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("manage1", "secret123");
        ReturningPlayerJobTest.makeRole("manage1", "Keeper");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void systemRoleManagementListsTheRolesAndSwitches() {
        ReturningPlayerJobTest.toAccountPage("manage1", "secret123");
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        int fontHeight = BasePaint.getFontHeight();
        accountPageFromGame();
        assertEquals("Keeper", LoginScreen.emptyText);
        // the account page's 选择区服 after the game: the server list takes its tap, the account page again
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginchooseservice");
        JobHarness.pickServer();
        JobHarness.until("the account page again", 10000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertEquals("Keeper", RoleData.name);
        JobHarness.until("the first login's font", 5000, () -> BasePaint.getFontHeight() == fontHeight);
    }

    /** From the fief page: System -> 角色管理, the account's one role tapped: the account page. */
    static void accountPageFromGame() {
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        JobHarness.choose(CityMap.itemKeys[0], 9);
        JobHarness.choose(CityMap.itemKeys[13], 5);
        JobHarness.until("the role list", 5000, () -> PageMain.getStatus() == 71 && LoginScreen.dialogType == 3);
        assertEquals(1, LoginScreen.roleCount);
        String role = LoginScreen.roleListKey + "role00";
        JobHarness.tap(CacheManager.itemX(LoginScreen.roleListKey, role) + 4,
                CacheManager.itemY(LoginScreen.roleListKey, role) + 4);
        JobHarness.until("back on the account page", 5000, () -> LoginScreen.dialogType == 1);
    }
}
