package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AppCore;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 2 opens the VIP page's auto persuade: he types a growth of 200, which the
 * page holds to its highest, 120, chooses gold and switches the function on. The server keeps the
 * settings with the switch (25122): opened again, the page shows 120, gold, and the switch on (25121).
 * Nothing is ever charged on the server stand-in, so the test gives the server's role the VIP level.
 */
class VipPersuadeTest {

    /** The auto persuade function. */
    private static final short PERSUADE = 13;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** In the mall: its VIP button, the VIP page, then the auto persuade cell of its grid: its page. */
    private static void openPersuadePage() {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        int cell = AutoConfigPage.indexOf(PERSUADE, AutoConfigPage.funcIds);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + cell);
        JobHarness.until("the auto persuade page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 9);
        JobHarness.runFor(300);
    }

    @Test
    void persuadeSettingsAreKeptWithTheSwitch() throws Exception {
        JobHarness.newPlayer("vip2", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("vip2");
        java.lang.reflect.Field vip = role.getClass().getDeclaredField("vip");
        vip.setAccessible(true);
        vip.setByte(role, (byte) 2);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        openPersuadePage();
        assertEquals(60, AutoConfigPage.capDuration, "the growth the server starts with");

        short[] box = AutoConfigPage.applyRect;
        JobHarness.tap(box[0] + box[2] / 2, box[1] + box[3] / 2);
        JobHarness.text("autocap_inputtext", "200");
        JobHarness.runFor(300);
        assertEquals(120, AutoConfigPage.capDuration);
        // the second choice under the input box: gold
        short[] panel = GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 34, AppCore.TextMetrics.lineY(4, panel[4] + 60) + 4);
        assertFalse(AutoConfigPage.altFlag);
        JobHarness.tapGroupButton("autocap", "autocap_open");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);

        VipConfigJobTest.backToMall();
        openPersuadePage();
        assertEquals(120, AutoConfigPage.capDuration);
        assertFalse(AutoConfigPage.altFlag);
        assertEquals(1, AutoConfigPage.toggleStates[AutoConfigPage.indexOf(PERSUADE, AutoConfigPage.levelIndexes)]);
    }
}
