package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.LoginScreen;

/**
 * A new player, whose role was made on the role page just before, opens System -> 角色管理 in the
 * game: the account page's role list comes as for a returning player (SystemRoleManageJobTest),
 * not the role page again; his role tapped there and 进入游戏 bring the game back.
 */
class SystemRoleManageNewPlayerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerGetsTheRoleList() {
        JobHarness.newPlayer("manage2", "secret123");
        JobHarness.skipGuide();
        String name = valneRen.data.RoleData.name;
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        JobHarness.choose(CityMap.itemKeys[0], 9);
        JobHarness.choose(CityMap.itemKeys[13], 5);
        JobHarness.until("the role list", 5000, () -> PageMain.getStatus() == 71 && LoginScreen.dialogType == 3
                && LoginScreen.roleCount == 1);
        assertEquals(4, LoginScreen.state);
        assertEquals(name, LoginScreen.roleNames[0]);
        String role = LoginScreen.roleListKey + "role00";
        JobHarness.tap(CacheManager.itemX(LoginScreen.roleListKey, role) + 4,
                CacheManager.itemY(LoginScreen.roleListKey, role) + 4);
        JobHarness.until("back on the account page", 5000, () -> LoginScreen.dialogType == 1);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
    }
}
