/*
 * Drives the client through a login for an account whose log-off was asked on the harness
 * passport's HTTP endpoint before the test, declines the cancel confirm, and checks that the
 * server still lists the account among asked log-offs, so a second login shows the grace notice
 * again.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * An account in its log-off grace period whose player declines to cancel the log-off: back on
 * the login form, the account stays in its grace period and the next login tells of it again.
 */
class CancelLogoffDeclinedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("off2", "secret123");
        // The log-off is asked directly on the harness server, not through the client; its answer
        // is ignored here.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + JobHarness.port
                + "/system/user/logoff.action?username=off2&password=secret123")).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void decliningKeepsTheAccountInItsGracePeriod() throws Exception {
        JobHarness.toLoginPage();
        JobHarness.logIn("off2", "secret123");
        JobHarness.until("the grace period notice", 10000, () -> LoginScreen.flowState == 3 && DrawHelper.dialogShowing);
        // A tap on the notice moves the flow from the notice (flowState 3) to the cancel confirm
        // (flowState 5).
        JobHarness.tap(400, 240);
        JobHarness.until("the confirm", 3000, () -> LoginScreen.flowState == 5 && DrawHelper.dialogShowing);
        // Tapped at its centre: x plus half the width, y plus half the height.
        int[] cancel = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        JobHarness.until("back on the login form", 5000, () -> LoginScreen.loginMode == 1);
        // Read by reflection: the server's Logoff.ASKED map still holds the account after
        // declining.
        assertTrue(((Map<?, ?>) JobHarness.field(Class.forName("server.Logoff"), "ASKED")).containsKey("off2"));
        JobHarness.logIn("off2", "secret123");
        JobHarness.until("the grace period notice again", 10000,
                () -> LoginScreen.flowState == 3 && DrawHelper.dialogShowing);
    }
}
