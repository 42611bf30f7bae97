package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CheckInPage;

/**
 * A new player who skipped the guide gets the day's check-in page (status 82, opened by
 * CheckInPage.checkDaily on the first day of play while an activity is open), taps its check-in
 * button and sees today marked as checked in by the server's reply, and the day's award the
 * check-in's answer claims.
 */
class CheckInJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: a midnight between the check-in and the claim of its award
        // would answer the claim "check in first" (the day checked in is over)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerChecksInToday() {
        JobHarness.newPlayer("check1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0);
        assertEquals(0, CheckInPage.signCount);
        String list = "CM_PAINT_CALENDAR_CHECKANDRECHECK", check = list + "check";
        JobHarness.tap(CityBattleScreen.lookupValue(list, check) + ButtonDrawer.getResButtonW(check) / 2,
                CityBattleScreen.findIdByPair(list, check) + ButtonDrawer.getResButtonH(check) / 2);
        JobHarness.until("today checked in", 10000, () -> CheckInPage.signCount == 1);
        assertEquals(CheckInPage.today, CheckInPage.signDay[0]);
        // the check-in's answer claimed the day's award (4404): its answer is shown on the page
        JobHarness.until("the day's award", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(1930, "di_\u6807\u9898\u9886\u53d6\u6210\u529f", null) + "!\n"
                + CheckInPage.dailyAwardName, DrawHelper.messageText);
        assertEquals(82, PageMain.getStatus());
        // the check-in's focus frame went with its press: none stands over the answer and the pages after
        assertFalse(DrawHelper.focused);
    }
}
