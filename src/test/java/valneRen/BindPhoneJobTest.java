package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;

/**
 * A new user registers (and is logged in), closes the server list: the account page (the HD
 * login's state 4); its password management, then phone binding: the passport's bind info for
 * the account shows on the info panel, whose return button leads back to password management.
 */
class BindPhoneJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void accountPageShowsTheBindInfoOfTheAccount() {
        JobHarness.toLoginPage();
        JobHarness.register("bind1", "secret123");
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        JobHarness.tapRect(LoginScreen.challengeCloseRect);
        JobHarness.until("the account page", 5000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "passwordmanager");
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "PassWrodBangding");
        JobHarness.until("the bind info", 10000, () -> LoginScreen.dialogType == 4);
        // the request's waiting box closed with the reply (the page clears DrawHelper.blocking)
        assertFalse(DrawHelper.loading, "the waiting box is still up over the bind info");
        assertEquals("Account bind1: no phone number is bound.", GameDialogUi.illuMessage);
        JobHarness.tapGroupButton("illu", "illureturn");
        JobHarness.until("back on password management", 3000, () -> LoginScreen.dialogType == 1);
        assertEquals(4, LoginScreen.state);
    }
}
