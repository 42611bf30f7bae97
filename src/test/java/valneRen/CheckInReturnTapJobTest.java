package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.CheckInPage;

/**
 * The day's check-in page (status 82): its return stands above the right panel (off the panel's
 * title), and a tap on the right end of the drawn return (10541, wider than the press area 242
 * gives) leaves the page, as a tap on its left end does.
 */
class CheckInReturnTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tapOnTheReturnsRightEndLeaves() {
        JobHarness.newPlayer("checkinret1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0 && !CheckInPage.loading);
        JobHarness.runFor(300);
        int[] r = CheckInPage.returnRect;
        JobHarness.tap(r[0] + BaseRes.getResWidth(10541, 0) - 8, r[1] + BaseRes.getResHeight(10541, 0) / 2);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
