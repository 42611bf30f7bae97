package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * An account that has no real name on the passport (registered where none is asked) logs in: the
 * real-name form; the player gives name and id number and confirms: the passport keeps them, the
 * success message, then the server list.
 */
class RealNameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + JobHarness.port
                + "/system/user/register.action?username=rn1&password=secret123&repeatPassword=secret123")).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void realNameIsRegisteredAndTheLoginGoesOn() {
        JobHarness.toLoginPage();
        JobHarness.logIn("rn1", "secret123");
        JobHarness.until("the real-name form", 10000, () -> LoginScreen.loginMode == 16 && LoginScreen.panelStep == 2);
        JobHarness.text("passwordrealnameinput", "\u5f20\u4e09");
        JobHarness.text("passwordrealnameidnum", "11010519491231002X");
        JobHarness.choose(LoginScreen.realNameListKey, 2);
        JobHarness.until("the confirm", 5000, () -> DrawHelper.dialogShowing && LoginScreen.realNameStep == 2);
        JobHarness.closeMessage();
        JobHarness.until("the success message", 10000, () -> LoginScreen.realNameStep == 4);
        JobHarness.closeMessage();
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        Object account = ((java.util.Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"),
                "accounts")).get("rn1");
        assertEquals("\u5f20\u4e09", JobHarness.field(account, "realName"));
        assertEquals("11010519491231002X", JobHarness.field(account, "idCard"));
    }
}
