package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A VIP player opens the VIP page from the mall: its two tabs (the function grid, the levels)
 * show their images over the grid's frame, and the grid keeps its three rows a page.
 */
class VipTabsOverGridJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theVipPagesTabsShowOverTheGrid() throws Exception {
        VipHelpArmyJobTest.vipPlayerInMall("viptabs2", 1);
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        SiteTabImagesJobTest.tabImagesShown("VIP_Lable_Menu");
        assertEquals(3, AutoConfigPage.gridRows);
    }
}
