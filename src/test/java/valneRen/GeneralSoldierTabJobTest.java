package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player opens Military, Generals, his general and its soldiers tab: the soldier panel's
 * background (image 9008) is drawn where the page laid the panel out, inside the page's content
 * beside the soldier cards a tap chooses (not at the screen's top-left corner).
 */
class GeneralSoldierTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void soldierPanelIsDrawnInThePage() throws Exception {
        JobHarness.newPlayer("soldiertab1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_2");
        assertEquals(2, GeneralManagerPage.detailY);
        JobHarness.runFor(300);

        // the right half of the background's bottom row (clear of the top slot drawn over its left part)
        BufferedImage bg = javax.imageio.ImageIO.read(getClass().getResource("/res/9008.png"));
        int x = GeneralManagerPage.soldierPanelX;
        int y = GeneralManagerPage.soldierPanelY + bg.getHeight() - 4;
        for (int i = bg.getWidth() / 2; i < bg.getWidth(); i++) {
            int rgb = bg.getRGB(i, bg.getHeight() - 4);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF, "pixel " + i);
            }
        }
    }
}
