package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * Enter activation code on the small-screen log-in (status 4): once server s1 asks for activation, a
 * player not yet activated who picks it on the server page gets page 61 (4097 answers 8); a wrong code is
 * refused (page 61 again, the "cannot activate" tip); a valid one takes him back to the server rows, and
 * picking the server again takes him to the world map.
 */
class ActivationPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On page 61: the code typed in its field, then its activate button. */
    static void submit(String code) {
        JobHarness.until("page 61", 10000, () -> LoginFlow.nextPage == 61);
        JobHarness.text("activityAcc", code);
        short[] ok = LoginFlow.buttonRects[1];
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
    }

    @Test
    void aCodeLetsThePlayerIn() {
        ServerNoticeButtonJobTest.toServerPage("activ2", null);
        System.setProperty("server.activation", "s1");
        System.setProperty("server.activationCodes", "KC3T8W");
        JobHarness.key(JobHarness.KEY_OK);
        submit("WRONG2");
        JobHarness.until("the refusal", 10000, () -> DrawHelper.tipShowing && LoginFlow.nextPage == 61);
        assertEquals("\u63d0\u793a\u65e0\u6cd5\u6fc0\u6d3b", JobHarness.field(DrawHelper.class, "tipText"));
        submit("KC3T8W");
        JobHarness.until("the server rows", 10000, () -> LoginFlow.nextPage == 28);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the world map", 15000, () -> valneRen.PageMain.getStatus() == 6);
    }
}
