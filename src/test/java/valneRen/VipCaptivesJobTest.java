package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 3 (set on the server: recharge is unpaid) opens the VIP page's captives cell (俘虏设置,
 * 25121 function 20): its page lists one entry a general quality (俘虏设置品质); he ticks the first, raises its
 * count twice and switches the function on: the server keeps the entries with the switch (25122), also after the
 * page of another function, switched on, was opened and left first (auto stamina).
 */
class VipCaptivesJobTest {

    private static final short CAPTIVES = 20;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void captivesEntriesAreKeptWithTheSwitch() throws Exception {
        JobHarness.newPlayer("captives1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("captives1", 3);
        Object role = JobHarness.serverRole("captives1");
        // auto stamina (function 5) is on since before
        synchronized (JobHarness.server) {
            JobHarness.setField(role, "vipSwitches", new java.util.LinkedHashMap<>(Map.of((short) 5, (byte) 1)));
        }
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        String pager = AutoConfigPage.pageBtnKey, grid = AutoConfigPage.funcGridKey;
        // its page opened and left first
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf((short) 5, AutoConfigPage.funcIds));
        JobHarness.until("the auto stamina page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 2);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("autoaddpower", "auto_return");
        JobHarness.until("back on the VIP page", 3000, () -> AutoConfigPage.menuState == 0);
        JobHarness.runFor(300);
        // the grid's second page: its first cell is captives
        JobHarness.tapGroupButton(pager, pager + "name2");
        JobHarness.until("page 2", 3000, () -> AutoConfigPage.curPage == 2);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton(grid, grid + "name0");
        JobHarness.until("the captives page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 12);
        JobHarness.runFor(300);
        assertArrayEquals(new String[] {"Common", "Good", "Fine", "Excellent"}, AutoConfigPage.protectNames);
        int[] box = AutoConfigPage.clickRects[0], up = AutoConfigPage.downRects[0];
        JobHarness.tap(box[0] + 4, box[1] + 4);
        JobHarness.tap(up[0] + 4, up[1] + 4);
        JobHarness.runFor(300);
        JobHarness.tap(up[0] + 4, up[1] + 4);
        JobHarness.tapGroupButton(AutoConfigPage.captiveGroup, "captiveSetting_open");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        assertArrayEquals(new int[] {1, 2, 0, 0, 0, 0, 0, 0}, (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get(CAPTIVES));
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(role, "vipSwitches")).get(CAPTIVES));
    }
}
