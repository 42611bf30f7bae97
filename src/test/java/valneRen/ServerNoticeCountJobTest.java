package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginFlow;

/**
 * The small-screen log-in's server page (page 28): its notice button's count (LoginFlow.pageNumber) is
 * the server list header's last field (passport kind 0), the passport's notice count. It was set by nothing.
 */
class ServerNoticeCountJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theNoticeButtonCountsTheNotices() {
        ServerNoticeButtonJobTest.toServerPage("count1", null);
        int notices = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "notices")).size();
        assertEquals(notices, LoginFlow.pageNumber);
    }
}
