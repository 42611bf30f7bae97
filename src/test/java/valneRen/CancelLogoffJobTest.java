package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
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
 * An account whose holder asked the passport to close it (on the passport's own page: nothing in
 * the client asks it) logs in: the login tells of the log-off grace period; the player confirms
 * cancelling the log-off; once the passport answers, the login goes on as any other: the server
 * list, and the server picked there gives the role page.
 */
class CancelLogoffJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("off1", "secret123");
        String answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:"
                + JobHarness.port + "/system/user/logoff.action?username=off1&password=secret123")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(answer.equals("1"), answer);
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void cancellingTheLogoffLetsTheAccountLogInAgain() throws Exception {
        JobHarness.toLoginPage();
        JobHarness.logIn("off1", "secret123");
        JobHarness.until("the grace period notice", 10000, () -> LoginScreen.flowState == 3 && DrawHelper.dialogShowing);
        assertTrue(LoginScreen.pendingAccount.contains("off1"), LoginScreen.pendingAccount);
        JobHarness.tap(400, 240);
        JobHarness.until("the confirm", 3000, () -> LoginScreen.flowState == 5 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        Map<?, ?> loggingOff = (Map<?, ?>) JobHarness.field(Class.forName("server.Logoff"), "ASKED");
        assertFalse(loggingOff.containsKey("off1"));
        JobHarness.pickServer();
        JobHarness.until("role page", 15000, () -> LoginScreen.state == 3);
    }
}
