package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * Enter activation code: with the stand-in's server s1 asking for activation (server.activation), a new
 * player entering it gets the activation panel (4099 op 6, login state 8); a wrong code is refused (4101
 * answers 2: the "cannot activate" tip) and the server asks again; a valid code (server.activationCodes)
 * lets him in (4101 answers 0: the login is sent again): the role page follows, for a second account of
 * the run too, with no failure box.
 */
class ActivationJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("activ3", "secret123");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the activation panel: the code typed in its field, then its submit button. */
    static void submit(String code) {
        JobHarness.until("the activation panel", 15000, () -> LoginScreen.state == 8);
        JobHarness.text("activityAcc", code);
        short[] ok = LoginScreen.activationButtons[1];
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
    }

    @Test
    void aCodeLetsTheNewPlayerIn() {
        System.setProperty("server.activation", "s1");
        System.setProperty("server.activationCodes", "KA7Q2X,KB9M4P");
        JobHarness.toLoginPage();
        JobHarness.register("activ1", "secret123");
        JobHarness.pickServer();
        submit("WRONG1");
        JobHarness.until("the refusal", 10000, () -> DrawHelper.tipShowing);
        assertEquals("\u63d0\u793a\u65e0\u6cd5\u6fc0\u6d3b", JobHarness.field(DrawHelper.class, "tipText"));
        submit("KB9M4P");
        JobHarness.openRoleForm();
        // a second account of the run (切换账号; the agreement taken already): taken, the login is sent again
        // under its waiting box, and the role form follows with no failure box over it
        JobHarness.choose(LoginScreen.comListCreateRole, 6);
        JobHarness.until("login form", 10000, () -> LoginScreen.loginMode == 1);
        JobHarness.logIn("activ3", "secret123");
        JobHarness.pickServer();
        submit("KA7Q2X");
        JobHarness.until("the role form", 15000, () -> LoginScreen.state == 3 && LoginScreen.loadState2 == 1);
        JobHarness.runFor(500);
        assertFalse(DrawHelper.dialogShowing, DrawHelper.message);
    }
}
