package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 2 opens the VIP page's auto rescue: it starts on copper; he chooses gold
 * and switches the function on. The server keeps gold with the switch (25122), and the page opened
 * again shows gold and the switch on (25121).
 */
class VipRescueJobTest {

    /** The auto rescue function. */
    private static final short RESCUE = 14;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** In the mall: its VIP button, the VIP page, then the auto rescue cell of its grid: its page. */
    private static void openRescuePage() {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        int cell = AutoConfigPage.indexOf(RESCUE, AutoConfigPage.funcIds);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + cell);
        JobHarness.until("the auto rescue page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 10);
        JobHarness.runFor(300);
    }

    @Test
    void rescueOnGoldIsKeptWithTheSwitch() throws Exception {
        JobHarness.newPlayer("rescue1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("rescue1", 2);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        openRescuePage();
        assertTrue(AutoConfigPage.autoSaveOn, "copper, as the server starts");

        // the second choice, gold, where drawAutoSavePanel draws it: four font lines under panel[4] + 30
        short[] panel = GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 34, panel[4] + 30 + BasePaint.getFontHeight() * 4 + 4);
        assertFalse(AutoConfigPage.autoSaveOn);
        JobHarness.tapGroupButton("autosave", "autosave_open");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("rescue1");
        assertArrayEquals(new int[] {1}, (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get(RESCUE));
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        openRescuePage();
        assertFalse(AutoConfigPage.autoSaveOn);
        assertEquals(1, AutoConfigPage.toggleStates[AutoConfigPage.indexOf(RESCUE, AutoConfigPage.levelIndexes)]);
    }
}
