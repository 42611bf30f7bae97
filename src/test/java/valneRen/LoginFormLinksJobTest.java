/*
 * Drives the login form through its three links by harness taps and timed waits, checking
 * LoginScreen.loginMode and UserAgreement's state after each tap; the harness starts once before
 * the test and stops after it.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;
import valneRen.game.UserAgreement;

/**
 * The login form's underlined 用户协议 and 隐私政策 open the user agreement and the privacy policy, its Age
 * notice the age notice; each closes back onto the form.
 */
class LoginFormLinksJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLinksOpenTheirPages() {
        JobHarness.toLoginPage();
        String[] links = {"beginAgreement", "beginPrivacy"};
        for (int i = 0; i < links.length; i++) {
            // The lambda below may only capture an effectively final local, so the loop counter is
            // copied.
            int index = i;
            JobHarness.tapItem(LoginScreen.loginListKey, links[i]);
            // Each link gets its own mode: agreement (i = 0) gives 17, privacy (i = 1) gives 18,
            // and the page's selected index matches i.
            JobHarness.until(links[i] + "'s page", 10000, () -> LoginScreen.loginMode == 17 + index
                    && UserAgreement.state == 1 && UserAgreement.selectedIndex == index);
            int[] close = UserAgreement.iconRect;
            // The tap lands on the centre of the close icon's rect, read as x, y, width, height.
            JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
            JobHarness.until("the form again", 3000, () -> LoginScreen.loginMode == 1);
        }
        JobHarness.tapItem(LoginScreen.loginListKey, "beginCADPA");
        JobHarness.until("the age notice", 3000, () -> LoginScreen.loginMode == 19);
        JobHarness.tap(400, 240);
        JobHarness.until("the form again", 3000, () -> LoginScreen.loginMode == 1);
        assertEquals(0, LoginScreen.popupMode);
    }
}
