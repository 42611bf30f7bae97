package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * A player back on the login page (from the fief page: System -> Help -> Log in) logs in, declines
 * the bind question and opens the notices from the server page: the list of the passport's notices,
 * then the text of the first one.
 */
class NoticesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the game back to the login page, its server page (the bind question cancelled), its notice list. */
    static void openNoticeList() {
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && DrawHelper.isDialogShowing());
        int[] cancel = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        // the left soft key moves the focus to the page's top buttons, the first of which opens the notices
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the notice list", 10000, () -> LoginFlow.nextPage == 50 && LoginFlow.gameNames != null);
    }

    @Test
    void playerReadsTheNoticesFromTheServerPage() {
        JobHarness.newPlayer("note1", "secret123");
        JobHarness.skipGuide();
        openNoticeList();
        assertEquals(1, LoginFlow.gameCount);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the notice text", 10000, () -> LoginFlow.nextPage == 52);
        assertTrue(LoginFlow.detailText.contains("stand-in"), LoginFlow.detailText);
        // the text area the detail draws it in has room (it ends at bottomY)
        assertTrue(LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11) - 10 > 2 * BasePaint.getFontHeight());
        JobHarness.runFor(500);
        assertEquals(52, LoginFlow.nextPage);
    }
}
