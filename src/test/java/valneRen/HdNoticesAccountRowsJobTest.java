package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/**
 * The HD account page's own notice rows (under the account and last-login rows) with 12 notices,
 * 10 a server page: once the first page's rows are laid out the page asks for the server's second
 * page, and rows 11 and 12 show its titles (they showed "数据更新中" until the notice list was paged).
 */
class HdNoticesAccountRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        HdNoticesPagesJobTest.addNotices();
        JobHarness.makeAccount("hdnote3", "secret123");
        ReturningPlayerJobTest.makeRole("hdnote3", "Reader");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSeesAllNoticesOnTheAccountPage() {
        ReturningPlayerJobTest.toAccountPage("hdnote3", "secret123");
        // the rows laid out again with the last page, which asks for no further one
        JobHarness.until("the rows of the server's second page", 5000, () -> !LoginScreen.autoPageNext
                && LoginScreen.announceTexts != null && "Notice 12".equals(LoginScreen.announceTexts[11]));
        assertEquals("Notice 11", LoginScreen.announceTexts[10]);
        assertEquals(1, LoginScreen.dialogType);
    }
}
