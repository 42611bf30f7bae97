package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/**
 * Back from the country page the role form draws its backdrop (10406) where it drew it before,
 * not at the register panel's place (onCountryChoose calls drawRegisterScreen, which moves it).
 */
class RoleFormAfterCountryPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backdropStaysInPlace() {
        JobHarness.toLoginPage();
        JobHarness.register("rf0", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        int[] before = {LoginScreen.panelX, LoginScreen.panelY, LoginScreen.panelWidth2, LoginScreen.panelHeight2};
        JobHarness.choose(LoginScreen.comListCreateRole, 4);
        JobHarness.until("country page", 10000, () -> LoginScreen.state == 6);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the role page", 5000, () -> LoginScreen.state == 3);
        JobHarness.frame();
        assertArrayEquals(before, new int[] {LoginScreen.panelX, LoginScreen.panelY, LoginScreen.panelWidth2,
                LoginScreen.panelHeight2});
    }
}
