package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * On the real-name form of the login, an id number that is no id number is refused on the page:
 * the error is shown, nothing goes to the passport, and closing it leaves the form with the values
 * typed.
 */
class RealNameRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + JobHarness.port
                + "/system/user/register.action?username=rn2&password=secret123&repeatPassword=secret123")).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aWrongIdNumberIsRefusedOnThePage() {
        JobHarness.toLoginPage();
        JobHarness.logIn("rn2", "secret123");
        JobHarness.until("the real-name form", 10000, () -> LoginScreen.loginMode == 16 && LoginScreen.panelStep == 2);
        JobHarness.text("passwordrealnameinput", "\u5f20\u4e09");
        JobHarness.text("passwordrealnameidnum", "123456");
        JobHarness.choose(LoginScreen.realNameListKey, 2);
        JobHarness.until("the error", 5000, () -> DrawHelper.dialogShowing && LoginScreen.realNameStep == 1);
        JobHarness.closeMessage();
        JobHarness.until("back on the form", 3000, () -> LoginScreen.realNameStep == 0);
        assertEquals("123456", LoginScreen.realNameValues[1]);
        Object account = ((java.util.Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"),
                "accounts")).get("rn2");
        assertTrue(((String) JobHarness.field(account, "realName")).isEmpty());
        // the right soft key is the form's return (entry 3), wherever the focus stands
        JobHarness.key(0x40000);
        JobHarness.until("the form left", 3000, () -> LoginScreen.loginMode != 16 && !DrawHelper.dialogShowing);
    }
}
