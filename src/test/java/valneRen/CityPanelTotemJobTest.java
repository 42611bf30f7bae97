package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.game.SupportPanel;
import valneRen.game.TextUtil;

/**
 * A new player opens his own city's panel on the world map: the city runs no totem, and the
 * totem row (the top of the right column) shows a value ("none"), not a bare label.
 */
class CityPanelTotemJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether the screen shows text of colour rgb in the rectangle (x, y, w, h). */
    private static boolean colourIn(BufferedImage screen, int rgb, int x, int y, int w, int h) {
        for (int j = Math.max(0, y); j < Math.min(screen.getHeight(), y + h); j++) {
            for (int i = Math.max(0, x); i < Math.min(screen.getWidth(), x + w); i++) {
                if (JobHarness.textColour(screen.getRGB(i, j), rgb)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void playerSeesNoTotemOnHisCityPanel() {
        JobHarness.newPlayer("paneltotem1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.runFor(300);
        BufferedImage screen = BasePaint.getScreen();
        // the right column's label ("totem: ", drawn in 0x339999), its top row the totem's
        short[] area = SupportPanel.layoutCoords;
        int x1 = TextUtil.columnX(area[2], 2, area[0], 5);
        int labelW = BasePaint.getStringWidth(CityBattleScreen.localize(2782, "di_\u56fe\u817e", null) + ": ");
        int top = area[1];
        while (top < area[1] + area[3] && !colourIn(screen, 0x339999, x1, top, labelW, 1)) {
            top++;
        }
        assertTrue(top < area[1] + area[3], "no totem label");
        // its value after it, in the values' colour
        int fh = BasePaint.getFontHeight();
        assertTrue(colourIn(screen, 15204202, x1 + labelW, top - 2, 3 * fh, fh + 4), "no totem value");
    }
}
