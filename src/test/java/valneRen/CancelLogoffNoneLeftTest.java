package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;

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
 * The passport refuses a log-off cancel when the account has no log-off left to cancel (here it
 * ended on the passport between the notice and the player's confirm, taken off the server stand-in's
 * list): the client waits for that answer and then goes back to the login form, not on to the
 * server list.
 */
class CancelLogoffNoneLeftTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("off3", "secret123");
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + JobHarness.port
                + "/system/user/logoff.action?username=off3&password=secret123")).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aRefusedCancelGoesBackToTheLoginForm() throws Exception {
        JobHarness.toLoginPage();
        JobHarness.logIn("off3", "secret123");
        JobHarness.until("the grace period notice", 10000, () -> LoginScreen.flowState == 3 && DrawHelper.dialogShowing);
        JobHarness.tap(400, 240);
        JobHarness.until("the confirm", 3000, () -> LoginScreen.flowState == 5 && DrawHelper.dialogShowing);
        ((Map<?, ?>) JobHarness.field(Class.forName("server.Logoff"), "ASKED")).remove("off3");
        JobHarness.closeMessage();
        JobHarness.until("back on the login form", 10000, () -> LoginScreen.loginMode == 1);
        JobHarness.runFor(1000);
        assertFalse(LoginScreen.state == 5);
        assertFalse(DrawHelper.waiting);
    }
}
