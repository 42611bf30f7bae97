package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * A new account closes the server list after the login: on the account page "进入游戏" with no
 * server chosen tells him to choose a server first (as the role page does), sends no role request
 * and leaves him on the account page, whose server choice then logs in: the role page.
 */
class AccountPageNoServerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void enterGameWithNoServerAsksForOne() {
        JobHarness.toLoginPage();
        JobHarness.register("noserv1", "secret123");
        HdPasswordJobTest.toAccountPage();
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the tip", 3000, () -> DrawHelper.tipShowing);
        assertEquals("\u63d0\u793a\u5148\u9009\u533a\u670d", JobHarness.field(DrawHelper.class, "tipText"));
        JobHarness.runFor(1000);
        assertNull(LoginScreen.serverKey);
        assertEquals(4, LoginScreen.state);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginchooseservice");
        JobHarness.pickServer();
        JobHarness.until("role page", 15000, () -> LoginScreen.state == 3);
    }
}
