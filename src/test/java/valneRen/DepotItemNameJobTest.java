package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.DepotManagePage;

/**
 * A player opens his depot on its TREASURES and sees the copper pouch he picked named in the right
 * panel: its title (in yellow) and its text, from the item table (script/scriptProps.sc, the name
 * the server's mall gives the item), not a fief's name nor nothing, with the pouch's effect under
 * it (CityBattleScreen.skillNameAt: the table's effect formats, filled with the effect's value).
 */
class DepotItemNameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theSelectedPropShowsItsName() throws Exception {
        JobHarness.newPlayer("propname1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DepotDiscardJobTest.holdPouches("propname1");
        JobHarness.runFor(200);
        // the effect under the name: AwardPanel's format of the pouch's effect with its value
        assertEquals("Copper pouch\n\u4f7f\u7528\u540e\u83b7\u5f9710000\u94dc\u94b1", DepotManagePage.cachedTip,
                "the panel's text");
        int x0 = DepotManagePage.contentRect[0] + DepotManagePage.contentRect[2] + 5;
        int y0 = DepotManagePage.contentRect[1] + GameDialogUi.gapSize + 5;
        BufferedImage screen = BasePaint.getScreen();
        boolean shown = false;
        // the title's first half: its start, left of the page's own yellow marks
        for (int y = y0; y < y0 + BasePaint.getFontHeight() * 2 && !shown; y++) {
            for (int x = x0; x < x0 + DepotManagePage.rightPanelWidth / 2 && !shown; x++) {
                shown = JobHarness.textColour(screen.getRGB(x, y), 0xFFFF00);
            }
        }
        assertTrue(shown, "the panel's title names the prop");
    }
}
