package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.LoginScreen;

/**
 * The HD account page's notice list past its first page: with 12 notices (5 a list page, 10 a
 * server page) the next page button shows rows 6 to 10, then rows 11 and 12 of the server's second
 * page, which it asks for unless the account page's rows have read it (they showed "数据更新中");
 * the previous one rows 6 to 10 again, and a tap on page 2's last row opens notice 10 (the tap was
 * counted from page 1: it opened notice 5).
 */
class HdNoticesPagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        addNotices();
        JobHarness.makeAccount("hdnote2", "secret123");
        ReturningPlayerJobTest.makeRole("hdnote2", "Reader");
    }

    /** Eleven notices more on the server stand-in, after its own one: "Notice 2" to "Notice 12". */
    @SuppressWarnings("unchecked")
    static void addNotices() {
        List<Object> notices = (List<Object>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "notices");
        for (int n = 2; n <= 12; n++) {
            Object notice = JobHarness.make("server.World$Notice");
            JobHarness.setField(notice, "id", (long) n);
            JobHarness.setField(notice, "title", "Notice " + n);
            JobHarness.setField(notice, "text", "The text of notice " + n);
            JobHarness.setField(notice, "time", System.currentTimeMillis());
            notices.add(notice);
        }
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The keys of the rows the notice list drew in its last frame. */
    private static List<String> rows() {
        return CacheManager.find(LoginScreen.activityListKey).children;
    }

    @Test
    void playerPagesTheNoticesAndReadsOne() {
        ReturningPlayerJobTest.toAccountPage("hdnote2", "secret123");
        HdNoticesJobTest.openNotices();
        JobHarness.tapRect(LoginScreen.nextPageRect);
        JobHarness.until("page 2", 5000, () -> LoginScreen.currentPage == 2 && rows().size() == 5);
        assertEquals("activitylist5", rows().get(0));
        JobHarness.tapRect(LoginScreen.nextPageRect);
        JobHarness.until("page 3 with the server's second page", 5000, () -> LoginScreen.currentPage == 3
                && rows().size() == 2 && "Notice 12".equals(CacheManager.find("annoiceTitle12、").text));
        assertEquals(Arrays.asList("activitylist10", "activitylist11"), rows());
        assertEquals("Notice 11", CacheManager.find("annoiceTitle11、").text);
        JobHarness.tapRect(LoginScreen.prevPageRect);
        JobHarness.until("page 2 again", 5000, () -> LoginScreen.currentPage == 2 && rows().size() == 5);
        assertEquals("activitylist5", rows().get(0));
        HdNoticesJobTest.tapNotice(9);
        assertEquals("10、Notice 10", LoginScreen.noticeTitle);
        assertEquals("The text of notice 10", LoginScreen.noticeText);
    }
}
