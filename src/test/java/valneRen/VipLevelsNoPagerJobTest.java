package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.AutoSettingsStore;
import valneRen.gameHD.ShopScreen;

/**
 * A VIP player opens the VIP page from the mall, then its levels tab: the function grid's pager
 * (its left arrow, below the frame) shows on the grid tab only, not under the levels' panels.
 */
class VipLevelsNoPagerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** How many opaque pixels of the pager's left arrow (246) stand on screen at its place. */
    private static int arrowPixels() throws Exception {
        BufferedImage image = javax.imageio.ImageIO.read(VipLevelsNoPagerJobTest.class.getResource("/res/246.png"));
        String key = AutoConfigPage.infoPrefix;
        int x = AutoSettingsStore.Layout.getX(key, key + "name0");
        int y = AutoSettingsStore.Layout.getY(key, key + "name0");
        int n = 0;
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                int rgb = image.getRGB(i, j);
                n += rgb >>> 24 == 255 && (rgb & 0xFFFFFF) == (BasePaint.getScreen().getRGB(x + i, y + j) & 0xFFFFFF) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void theLevelsTabShowsNoPager() throws Exception {
        VipHelpArmyJobTest.vipPlayerInMall("viplevels1", 1);
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        assertTrue(arrowPixels() > 100, "the grid's pager shown");
        RankingsKindsJobTest.tapTab("VIP_Lable_Menu", 1);
        JobHarness.until("the levels tab", 5000, () -> AutoConfigPage.mode == 1);
        JobHarness.runFor(300);
        assertTrue(arrowPixels() < 20, "the grid's pager on the levels tab");
    }
}
