package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.ShopScreen;

/**
 * A new player opens the mall (Shop, first entry): its first tab, the one lit, shows its label
 * (image 10225) under the highlight, as the other tabs show theirs.
 */
class MallTabLabelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLitTabShowsItsLabel() throws Exception {
        JobHarness.newPlayer("malllabel1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
        BufferedImage label = javax.imageio.ImageIO.read(getClass().getResource("/res/10225.png"));
        String tab = ShopScreen.tabNames[0];
        // where the lit tab's bar centres its label; the highlight lays 40% white over it
        int x = ButtonDrawer.getButtonX(ShopScreen.typeCommand, tab) + (ButtonDrawer.getWidth(tab, true) - label.getWidth()) / 2;
        int y = ButtonDrawer.getButtonY(ShopScreen.typeCommand, tab) + (BaseRes.getResHeight(4, 0) - label.getHeight()) / 2 + label.getHeight() / 2;
        for (int i = 0; i < label.getWidth(); i++) {
            int rgb = label.getRGB(i, label.getHeight() / 2);
            int shown = BasePaint.getScreen().getRGB(x + i, y);
            for (int shift = 0; rgb >>> 24 == 255 && shift < 24; shift += 8) {
                int lit = ((rgb >> shift) & 0xFF) * 153 / 255 + 102;
                assertTrue(Math.abs(lit - ((shown >> shift) & 0xFF)) <= 3, "label pixel " + i + " of the lit tab");
            }
        }
    }
}
