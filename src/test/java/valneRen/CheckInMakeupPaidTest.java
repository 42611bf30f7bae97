package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.LoginScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CheckInPage;

/**
 * A player with gold makes up the first day of the month on the check-in page: he taps the day,
 * the make-up button and confirms the cost; the page checks his gold (the gold of his login),
 * sends the make-up (25092) and, on the server's answer, loads the calendar again with the day
 * marked. The gold is given to his role on the server before he logs in (billing stays
 * unpaid); the page opens as he enters the game. The server's clock stands at noon; on the first
 * day of a month it is set a day on, so that a day can be made up.
 */
class CheckInMakeupPaidTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: a test begun before a month's last midnight does not find its
        // day 1 on the page (the machine's date read here, the server's there)
        long shift = JobHarness.shiftClockTo(12 * 3600000L);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + shift);
        if (c.get(Calendar.DAY_OF_MONTH) == 1) {
            // no day of this month to make up yet: the server's clock runs a day on
            System.setProperty("server.clockShiftMs", String.valueOf(shift + 86400000L));
        }
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps day {@code day} (from 1) of the page's calendar. */
    private static void tapDay(int day) {
        int i = day - 1;
        int x = (CheckInPage.firstDay + i) % 7 * (CheckInPage.dayWidth + 1) + CheckInPage.dayGridRect[0];
        int y = (CheckInPage.firstDay + i) / 7 * (CheckInPage.dayHeight + 1) + CheckInPage.dayGridRect[1];
        JobHarness.tap(x + CheckInPage.dayWidth / 2, y + CheckInPage.dayHeight / 2);
    }

    @Test
    void playerMakesUpTheFirstDayWithGold() throws Exception {
        JobHarness.makeAccount("makeup2", "secret123");
        ReturningPlayerJobTest.makeRole("makeup2", "Makeup");
        Object me = JobHarness.serverRole("makeup2");
        synchronized (JobHarness.server) {
            JobHarness.setField(me, "gold", 20L);
        }
        ReturningPlayerJobTest.toAccountPage("makeup2", "secret123");
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.skipGuideToCheckIn();
        assertEquals(20L, CityBattleScreen.available);
        assertEquals(0, CheckInPage.signCount);
        tapDay(1);
        String list = "CM_PAINT_CALENDAR_CHECKANDRECHECK", recheck = list + "recheck";
        JobHarness.tap(CityBattleScreen.lookupValue(list, recheck) + ButtonDrawer.getResButtonW(recheck) / 2,
                CityBattleScreen.findIdByPair(list, recheck) + ButtonDrawer.getResButtonH(recheck) / 2);
        JobHarness.until("the cost to confirm", 5000, () -> DrawHelper.dialogShowing && CheckInPage.confirmMakeup);
        JobHarness.closeMessage();
        JobHarness.until("the day made up", 10000, () -> CheckInPage.signCount == 1);
        assertEquals(1, CheckInPage.signDay[0]);
        assertTrue(CheckInPage.makeupDays.length == 0 || CheckInPage.makeupDays[0] != 1);
        assertEquals(10L, JobHarness.field(me, "gold"));
        assertEquals(82, PageMain.getStatus());
    }
}
