package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;

/**
 * A player of VIP level 1 opens the VIP page from the mall and taps its one-click loyalty: the
 * server answers its page (25121 kind 1: its text and prices), which opens over the VIP page with
 * the text inside its frame and its copper, gold and return buttons drawn where they are tapped;
 * its return button closes it back to the VIP page.
 */
class VipLoyaltyJobTest {

    /** The one-click loyalty function. */
    private static final short LOYALTY = 1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether the button's picture stands on the screen at the button's place. */
    private void drawnAt(String button, int picture) throws Exception {
        BufferedImage img = ImageIO.read(getClass().getResource("/res/" + picture + ".png"));
        short[] r = ButtonUi.CacheManager.find(button).rect;
        int x = r[0] + (r[2] - img.getWidth()) / 2;
        int y = r[1] + (r[3] - img.getHeight()) / 2 + img.getHeight() / 2;
        for (int i = 0; i < img.getWidth(); i++) {
            int rgb = img.getRGB(i, img.getHeight() / 2);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF, button + " pixel " + i);
            }
        }
    }

    @Test
    void oneClickLoyaltyPageShowsItsButtonsAndReturns() throws Exception {
        VipHelpArmyJobTest.vipPlayerInMall("vloyal1", 1);
        VipHelpArmyJobTest.openPage(LOYALTY, 0);
        assertTrue(AutoConfigPage.oneAddText.contains("officers"), AutoConfigPage.oneAddText);
        short[] panel = GameDialogUi.panelRect;
        assertTrue(VipHelpArmyJobTest.pageTextIn(panel[0] + 10, panel[4] + 10, panel[2] - 20, 40), "the page's text drawn");
        // the copper and gold buttons on the frame's bottom row, the return button's picture at its place
        for (String b : new String[] {"oneadd_coin", "oneadd_gold"}) {
            short[] r = ButtonUi.CacheManager.find(b).rect;
            assertTrue(r[0] >= panel[0] && r[0] + r[2] <= panel[0] + panel[2] && r[1] > panel[4] + panel[5], b);
        }
        drawnAt("oneadd_return", 2547);

        JobHarness.tapGroupButton("oneaddhonest", "oneadd_return");
        JobHarness.until("the VIP page again", 3000, () -> AutoConfigPage.menuState == 0);
        assertEquals(83, PageMain.getStatus());
    }
}
