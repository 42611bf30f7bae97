package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;

/**
 * A VIP page's two choices, copper and gold, are drawn three font lines apart (the auto help army
 * page here; timed loyalty, persuade and rescue are laid out alike): the gold box shows on its own
 * row, clear of the copper row's tick, and a tap where it is drawn chooses gold.
 */
class VipGoldRowTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void goldChosenWhereItIsDrawn() throws Exception {
        VipHelpArmyJobTest.vipPlayerInMall("goldrow1", 2);
        VipHelpArmyJobTest.openPage((short) 9, 6);
        assertTrue(AutoConfigPage.autoSkipEnabled, "copper, as the server starts");

        // drawAutoHelpArmyPanel: the copper box a font line under panel[4] + 40, the gold box three lines below it
        short[] panel = GameDialogUi.panelRect;
        int x = panel[0] + 30;
        int goldY = panel[4] + 40 + BasePaint.getFontHeight() * 4;
        // the box's middle (the picture's edges may be clear)
        int mx = BaseRes.getResWidth(8551, 0) / 2, my = BaseRes.getResHeight(8551, 0) / 2;
        int box = ImageIO.read(VipGoldRowTapJobTest.class.getResource("/res/8551.png")).getRGB(mx, my);
        assertTrue((BasePaint.getScreen().getRGB(x + mx, goldY + my) & 0xFFFFFF) == (box & 0xFFFFFF),
                "the gold box drawn, not under the copper row's tick");
        JobHarness.tap(x + BaseRes.getResWidth(8551, 0) / 2, goldY + BaseRes.getResHeight(8551, 0) / 2);
        assertFalse(AutoConfigPage.autoSkipEnabled, "gold chosen");
    }
}
