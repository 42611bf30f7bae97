package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A new player (VIP level 0) opens the VIP page from the mall: every function is locked, each
 * cell saying the VIP level it needs. He taps "show VIP": the page says his VIP level is too low
 * and asks the server nothing.
 */
class VipLockedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player on the fief page: Mall, its VIP button, until the VIP page (status 83). */
    static void openVipPage(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
    }

    @Test
    void lockedFunctionIsRefusedOnThePage() {
        openVipPage("vip0");
        JobHarness.runFor(300);
        assertEquals(0, AutoConfigPage.autoFuncIds.length);
        assertEquals(AutoConfigPage.funcIds.length, AutoConfigPage.vipLockedFuncs.length);
        assertEquals(4, AutoConfigPage.funcIds[0]);
        assertEquals(1, AutoConfigPage.vipLevelLabels[0], "the level the first function needs");

        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name0");
        assertTrue(DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null),
                DrawHelper.messageText);
        JobHarness.runFor(500);
        Map<?, ?> switches = (Map<?, ?>) JobHarness.field(JobHarness.serverRole("vip0"), "vipSwitches");
        assertTrue(switches == null || switches.isEmpty(), "nothing switched on the server");
        assertEquals(83, PageMain.getStatus());
    }
}
