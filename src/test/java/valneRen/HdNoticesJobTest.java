package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseInput;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginScreen;

/**
 * A returning player on the HD account page taps the notice row (past the header rows), where the
 * ticker has run it up: the notice list (dialogType 9) with the passport's notice; a tap on it asks
 * for its text (H8): its detail (dialogType 10) shows the stand-in's notice text. Close, Close: the account
 * page asks for its notices anew, and a tap on 活动公告 before they are in leaves it as it is.
 */
class HdNoticesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("hdnote1", "secret123");
        ReturningPlayerJobTest.makeRole("hdnote1", "Reader");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * On the account page: taps the notice row where it is drawn; the notice list with its first page's rows. The
     * ticker runs the rows up (1 px a frame after its 5 s rest, on past the view's top; the page rebuilt by Close,
     * Close keeps their offset): the tap waits until the row's top is in the view and takes the offset off.
     */
    static void openNotices() {
        int row = LoginScreen.showCardNumber ? 3 : 2;
        int[] at = app.ui.CityBattleScreen.getTabIndexArray(LoginScreen.loginItemListKey);
        JobHarness.until("the notices, their row in view", 5000, () -> LoginScreen.announceTexts != null
                && at[4] <= GameUtil.getRowY(LoginScreen.loginItemListKey, row));
        short[] list = LoginScreen.contentBounds;
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.getRowY(LoginScreen.loginItemListKey, row) - at[4] + 8);
        JobHarness.until("the notice list", 5000, () -> LoginScreen.dialogType == 9 && LoginScreen.fadeAlphaF > 0);
    }

    /** Taps the row of notice n (counted from 0 over all pages) on the page shown; its text. */
    static void tapNotice(int n) {
        String key = LoginScreen.activityListKey + n;
        JobHarness.tap(CacheManager.getItemX(LoginScreen.activityListKey, key) + 20,
                CacheManager.getItemY(LoginScreen.activityListKey, key) + 10);
        JobHarness.until("the notice text", 10000, () -> LoginScreen.dialogType == 10);
    }

    @Test
    void playerReadsANoticeFromTheAccountPage() {
        ReturningPlayerJobTest.toAccountPage("hdnote1", "secret123");
        // a held tap on the notice line where the ticker has run it up, past the list's drag range (the hold snapped
        // the rows back, and the tap took the header row then under the finger)
        String key = LoginScreen.loginItemListKey;
        int line = GameUtil.getRowY(key, GameUtil.countItems(key) - 1);
        int[] list = app.ui.CityBattleScreen.getTabIndexArray(key);
        JobHarness.until("the notice line run up by the ticker", 10000, () -> list[4] >= line - 6);
        int x = list[0] + 40, y = list[1] + line - list[4] + 8;
        BaseInput.pointerPressed(x, y);
        JobHarness.runFor(100);
        BaseInput.pointerReleased(x, y);
        JobHarness.until("the notice list", 5000, () -> LoginScreen.dialogType == 9 && LoginScreen.fadeAlphaF > 0);
        tapNotice(0);
        assertTrue(LoginScreen.noticeTitle.endsWith("Stand-in server"), LoginScreen.noticeTitle);
        assertTrue(LoginScreen.noticeText.contains("local stand-in"), LoginScreen.noticeText);
        // Close, Close: the account page asks for its notices anew; on a slow server (the stand-in answers nothing
        // while its lock is held here) a tap on 活动公告 before they are in leaves the page as it is
        JobHarness.tapItem(LoginScreen.acnoiceDetailKey, "acnoice_closebtn");
        JobHarness.until("the notice list again", 5000, () -> LoginScreen.dialogType == 9);
        synchronized (JobHarness.server) {
            JobHarness.tapItem(LoginScreen.activityButtonKey, "activity_closebtn");
            JobHarness.until("the account page", 5000, () -> LoginScreen.dialogType == 1);
            JobHarness.tap(x, LoginScreen.contentBounds[1] + GameUtil.getRowY(key, LoginScreen.showCardNumber ? 3 : 2) + 8);
            assertEquals(1, LoginScreen.dialogType);
        }
        openNotices();
    }
}
