package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.CheckInPage;

/**
 * A new player taps the check-in page's second cumulative award (ten days, not reached): its tip
 * opens from the award's centre toward the screen's centre, whole on the screen (the page adds
 * half the award's size, ButtonDrawer.getPositions, to its corner).
 */
class CheckInTipAtAwardJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tipOpensAtTheTappedAward() {
        JobHarness.newPlayer("chktip1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0);
        short[] r = ButtonDrawer.getRects("CM_CHECKAWARDNAME")[1];
        JobHarness.tapRect(r);
        JobHarness.until("the award's tip", 3000, () -> CheckInPage.tipInfo != null);
        // the award sits low on the left: the tip's bottom left corner is 10 above its centre
        assertEquals(r[0] + r[2] / 2, CheckInPage.tipMoveX);
        assertEquals(r[1] + r[3] / 2 - 10, CheckInPage.tipMoveY + CheckInPage.tipHeight);
        assertTrue(CheckInPage.tipMoveX + CheckInPage.tipWidth <= BaseUtil.getScreenW() && CheckInPage.tipMoveY >= 0);
    }
}
