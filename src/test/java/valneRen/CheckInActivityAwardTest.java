package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CheckInPage;

/**
 * The check-in page's activity award (25095): out of reach before the player's check-in (a tip,
 * no request); after it, its answer claims through 4404 as the check-in does, the page shows the
 * award's answer and, loaded again, the award taken, and a second tap only shows the tip. The
 * page opens after the guide as in CheckInJobTest.
 */
class CheckInActivityAwardTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: a midnight between the check-in and the award would leave the
        // new day without the check-in's points
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void activityAwardAfterCheckingIn() {
        JobHarness.newPlayer("active1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0);
        assertEquals(0, CheckInPage.activeDegree);
        short[] award = ButtonDrawer.getRects("CM_ADAWARDNAME")[0];
        JobHarness.tapRect(award);
        assertNotNull(CheckInPage.tipInfo);
        JobHarness.runFor(1000);
        assertFalse(DrawHelper.dialogShowing);

        String list = "CM_PAINT_CALENDAR_CHECKANDRECHECK", check = list + "check";
        JobHarness.tap(CityBattleScreen.lookupValue(list, check) + ButtonDrawer.getResButtonW(check) / 2,
                CityBattleScreen.findIdByPair(list, check) + ButtonDrawer.getResButtonH(check) / 2);
        JobHarness.until("the day's award", 10000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the check-in's points", 10000, () -> CheckInPage.activeDegree >= CheckInPage.awardThresholds[0]);
        assertEquals(0, CheckInPage.awardClaimed[0]);

        JobHarness.tapRect(award);
        JobHarness.until("the award's answer", 10000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(1930, "di_\u6807\u9898\u9886\u53d6\u6210\u529f", null) + "!\n"
                + CheckInPage.awardNames[0], DrawHelper.messageText);
        JobHarness.until("the award shown taken", 10000, () -> CheckInPage.awardClaimed[0] == 1);

        JobHarness.closeMessage();
        assertNull(CheckInPage.tipInfo);
        JobHarness.tapRect(award);
        assertNotNull(CheckInPage.tipInfo);
        JobHarness.runFor(1000);
        assertFalse(DrawHelper.dialogShowing);
        assertEquals(82, PageMain.getStatus());
    }
}
