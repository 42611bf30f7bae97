package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player opens his city's totem page from its panel on the world map: the header above the
 * list ("currently active totem", "none") stands out from its strip, and the first totem's row is
 * drawn whole inside the list, its icon not cut by the list's top; its title tab reads its word.
 */
class CityTotemHeaderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static int brightness(int rgb) {
        return ((rgb >> 16 & 0xFF) * 299 + (rgb >> 8 & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
    }

    @Test
    void headerReadableAndFirstRowWhole() throws Exception {
        JobHarness.newPlayer("totemhead1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("cityTotemCheck");
        JobHarness.until("the totem page", 5000, () -> SupportPanel.pageIndex == 23 && SupportPanel.itemNames != null);
        JobHarness.runFor(500);
        BufferedImage screen = BasePaint.getScreen();
        // the header strip, from the content's top to the list frame: its dark brown text (2818816)
        // drawn, on a strip far from it in brightness
        short[] panel = GameDialogUi.panelRect;
        int top = panel[4];
        int bottom = SupportPanel.totemArea[1];
        int textPixels = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = panel[0]; x < panel[0] + panel[2]; x++) {
                textPixels += JobHarness.textColour(screen.getRGB(x, y), 2818816) ? 1 : 0;
            }
        }
        assertTrue(textPixels > 0, "no header text");
        // the title tab at the top middle (12042) carries its word, in dark ink
        int ink = 0;
        for (int y = panel[1]; y < panel[1] + 30; y++) {
            for (int x = panel[0] + panel[2] / 2 - 28; x < panel[0] + panel[2] / 2 + 28; x++) {
                ink += (screen.getRGB(x, y) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        assertTrue(ink > 20, ink + " pixels of the title tab's word");
        int strip = screen.getRGB(panel[0] + 3, bottom - 3);
        assertTrue(Math.abs(brightness(strip) - brightness(2818816)) > 100,
                "header text on a strip of " + Integer.toHexString(strip & 0xFFFFFF));
        // the first row's icon: its middle column, top to bottom, shown inside the list
        int icon = DrawHelper.getIconRes(CityData.totemIcons[CityData.totemIndex(CityData.totemIds[0])], 0);
        BufferedImage image = javax.imageio.ImageIO.read(getClass().getResource("/res/" + icon + ".png"));
        int[] list = CityBattleScreen.getTabIndexArray("ITEMLIST_CITY_TOTEM");
        int cx = image.getWidth() / 2;
        int x = list[0] + 5 + cx;
        boolean whole = false;
        for (int y = list[1]; !whole && y + image.getHeight() <= list[1] + list[3]; y++) {
            whole = true;
            for (int j = 0; whole && j < image.getHeight(); j++) {
                int rgb = image.getRGB(cx, j);
                whole = rgb >>> 24 != 255 || (rgb & 0xFFFFFF) == (screen.getRGB(x, y + j) & 0xFFFFFF);
            }
        }
        assertTrue(whole, "the first row's icon " + icon + " not whole in the list");
    }
}
