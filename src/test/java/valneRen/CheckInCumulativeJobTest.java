package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CheckInPage;

/**
 * A player with five days checked in this month taps the first cumulative award of the check-in
 * page (25094): its answer claims the award through 4404 as the check-in does, the page shows
 * the award's answer and, loaded again, the award taken; a second tap only shows the award's tip
 * and asks nothing. The days are put on the server's role (one client checks in once a day);
 * the page opens after the guide as in CheckInJobTest, which the days are put on before.
 */
class CheckInCumulativeJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: a test begun before a month's last midnight puts the days in the
        // month that is over when the page reads them (the machine's month here, the server's there)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps cumulative award k of the page. */
    private static void tapAward(int k) {
        JobHarness.tapRect(ButtonDrawer.getRects("CM_CHECKAWARDNAME")[k]);
    }

    @SuppressWarnings("unchecked")
    @Test
    void playerClaimsTheCumulativeAward() {
        JobHarness.newPlayer("cumul1", "secret123");
        JobHarness.until("in the game", 20000, () -> PageMain.getStatus() == 9);
        Object me = JobHarness.serverRole("cumul1");
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(JobHarness.serverNow());
        synchronized (JobHarness.server) {
            JobHarness.setField(me, "signMonth", now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
            for (int d = 1; d <= 5; d++) {
                ((List<Byte>) JobHarness.field(me, "signDays")).add((byte) d);
            }
        }
        long gold = (Long) JobHarness.field(me, "gold");

        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0);
        assertEquals(5, CheckInPage.signCount);
        assertEquals(5, CheckInPage.checkAwardDays[0]);
        assertEquals(0, CheckInPage.checkDaysStatus[0]);
        tapAward(0);
        JobHarness.until("the award's answer", 10000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(1930, "di_\u6807\u9898\u9886\u53d6\u6210\u529f", null) + "!\n"
                + CheckInPage.checkAwardNames[0], DrawHelper.messageText);
        JobHarness.until("the award shown taken", 10000, () -> CheckInPage.checkDaysStatus[0] == 1);
        assertEquals(gold + 5, JobHarness.field(me, "gold"));
        assertEquals(82, PageMain.getStatus());
        // the gold the market reads, told after the award (4423)
        JobHarness.until("the gold told", 5000, () -> CityBattleScreen.available == gold + 5);

        // taken: a second tap shows the award's tip and claims nothing
        JobHarness.closeMessage();
        assertNull(CheckInPage.tipInfo);
        tapAward(0);
        assertNotNull(CheckInPage.tipInfo);
        JobHarness.runFor(1000);
        assertEquals(gold + 5, JobHarness.field(me, "gold"));
        assertEquals(1, ((List<?>) JobHarness.field(me, "signAwards")).size());
    }
}
