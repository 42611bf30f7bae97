package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 1 on the VIP page taps its first function, "show VIP": a switch the grid
 * itself turns, without a page of its own. The page saves it on the server (25122) and the cell now
 * offers "hide VIP"; when the page is opened again from the mall, the switch is still on.
 */
class VipShowTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** In the mall: its VIP button, then the VIP page with its function grid. */
    private static void openVipPage() {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
    }

    /** Taps cell index of the VIP page's function grid. */
    private static void tapFunction(int index) {
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + index);
    }

    @Test
    void showVipSwitchIsKeptOnTheServer() throws Exception {
        JobHarness.newPlayer("vipshow1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("vipshow1", 1);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        openVipPage();
        assertEquals(2, CityBattleScreen.getTabItemCount("VIP_Lable_Menu"));
        assertEquals(4, AutoConfigPage.funcIds[0]);
        String show = CityBattleScreen.localize(2550, "di_\u663e\u793aVIP", null);
        String hide = CityBattleScreen.localize(2551, "di_\u9690\u85cfVIP", null);
        assertEquals(show, AutoConfigPage.itemNames[0]);

        tapFunction(0);
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(hide, AutoConfigPage.itemNames[0]);
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(JobHarness.serverRole("vipshow1"), "vipSwitches")).get((short) 4));
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);

        VipConfigJobTest.backToMall();
        openVipPage();
        assertEquals(hide, AutoConfigPage.itemNames[0]);
        assertEquals(1, AutoConfigPage.autoFuncStates[0]);
    }
}
