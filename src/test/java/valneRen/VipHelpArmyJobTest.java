package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AppCore;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 2 opens the VIP page's auto help army: the page is drawn over the VIP page
 * (its text in the pages' text colour), starting on copper. He chooses gold and switches the
 * function on: the server keeps gold with the switch (25122), and the page opened again shows
 * gold and the switch on (25121).
 */
class VipHelpArmyJobTest {

    /** The auto help army function. */
    private static final short HELP_ARMY = 9;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A VIP player of the level on the fief page: the mall opened from the main menu. */
    static void vipPlayerInMall(String account, int level) throws ReflectiveOperationException {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel(account, level);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
    }

    /** In the mall: its VIP button, the VIP page, then the function's cell of its grid: its page. */
    static void openPage(short function, int subPage) {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf(function, AutoConfigPage.funcIds));
        JobHarness.until("the function's page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == subPage);
        JobHarness.runFor(300);
    }

    /** Whether the screen shows the pages' text colour (65535) in the rectangle. */
    static boolean pageTextIn(int x, int y, int w, int h) {
        return JobHarness.textPixels(65535, x, y, w, h) > 0;
    }

    /** Whether the VIP page shows the function switched on. */
    static boolean on(short function) {
        return AutoConfigPage.toggleStates[AutoConfigPage.indexOf(function, AutoConfigPage.levelIndexes)] == 1;
    }

    @Test
    void helpArmyOnGoldIsKeptWithTheSwitch() throws Exception {
        vipPlayerInMall("helparmy1", 2);
        openPage(HELP_ARMY, 6);
        short[] panel = GameDialogUi.panelRect;
        assertTrue(pageTextIn(panel[0] + 10, panel[4] + 10, panel[2] - 20, 40), "the page's text drawn");
        assertTrue(AutoConfigPage.autoSkipEnabled, "copper, as the server starts");

        // the second choice: gold
        JobHarness.tap(panel[0] + 34, AppCore.TextMetrics.lineY(4, panel[4] + 40) + 4);
        assertFalse(AutoConfigPage.autoSkipEnabled);
        JobHarness.tapGroupButton("autohelparmy", "autohelp_open");
        // the answer switches the page on and pops its tip up
        JobHarness.until("the server's answer", 5000, () -> on(HELP_ARMY) && DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("helparmy1");
        assertArrayEquals(new int[] {1}, (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get(HELP_ARMY));
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        openPage(HELP_ARMY, 6);
        assertFalse(AutoConfigPage.autoSkipEnabled);
        assertTrue(on(HELP_ARMY));
    }
}
