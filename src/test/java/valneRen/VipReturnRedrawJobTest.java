package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A VIP player opens the VIP page from the mall, then a function of its grid (auto donate), whose
 * page is larger than the VIP page's frame, and returns: around the VIP page the mall shows again as
 * on the first opening, not the closed page's header strip above the frame and its bottom bar below.
 */
class VipReturnRedrawJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The screen's rows just above and just below the VIP page's frame. */
    private static int[] around() {
        BufferedImage s = BasePaint.getScreen();
        int w = s.getWidth();
        int above = AutoConfigPage.buttonRects[1] - 4;
        int below = s.getHeight() - 8;
        int[] rows = new int[w * 2];
        s.getRGB(0, above, w, 1, rows, 0, w);
        s.getRGB(0, below, w, 1, rows, w, w);
        return rows;
    }

    @Test
    void mallShowsAgainAroundTheVipPage() throws Exception {
        JobHarness.newPlayer("vipret1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("vipret1", 1);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83 && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
        int[] first = around();

        int cell = AutoConfigPage.indexOf((short) 18, AutoConfigPage.funcIds);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + cell);
        JobHarness.until("the auto donate page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 11);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("autoDonate", "autoDonate_return");
        JobHarness.until("back on the VIP page", 3000, () -> AutoConfigPage.menuState == 0);
        JobHarness.runFor(300);
        assertArrayEquals(first, around());
    }
}
