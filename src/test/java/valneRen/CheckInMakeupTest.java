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
 * The make-up button of the check-in page takes only a day the server lists as missed: on the
 * day the page opens with (today) it says the date cannot be made up and asks nothing.
 */
class CheckInMakeupTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void todayCannotBeMadeUp() {
        JobHarness.newPlayer("makeup1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0);
        String list = "CM_PAINT_CALENDAR_CHECKANDRECHECK", recheck = list + "recheck";
        JobHarness.tap(CityBattleScreen.lookupValue(list, recheck) + ButtonDrawer.getResButtonW(recheck) / 2,
                CityBattleScreen.findIdByPair(list, recheck) + ButtonDrawer.getResButtonH(recheck) / 2);
        JobHarness.until("the refusal", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(2760, "di_\u8865\u7b7e\u65e5\u671f\u4e0d\u5408\u6cd5", null),
                DrawHelper.messageText);
        assertFalse(CheckInPage.confirmMakeup);
        assertEquals(0, CheckInPage.signCount);
    }
}
