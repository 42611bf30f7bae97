package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.MarketPage;

/**
 * A new player opens the market on its copper/grain tab: both tabs under the title show their
 * images (the first unlit, the second lit, drawn mirrored as every lit tab), not the stand-in's
 * plain square of an image that is not there.
 */
class MarketTabImagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void bothTabsShowTheirImages() throws Exception {
        JobHarness.newPlayer("markettabs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        JobHarness.menu(4, 1);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        JobHarness.runFor(300);
        int t = CityBattleScreen.indexOfName("Market");
        int y = CityBattleScreen.slotCoords[t][1];
        // drawTabs: an unlit tab one pixel above the bar's top, the lit one over the bar's body
        int litY = y + BaseRes.getResHeight(DrawHelper.cellResIds[CityBattleScreen.cBytes[t][0]][0], 0)
                - DrawHelper.getFontSize(CityBattleScreen.cBytes[t][0]) - 1;
        for (int k = 0; k < 2; k++) {
            boolean lit = CityBattleScreen.slotSelections[t] == k;
            int res = CityBattleScreen.slotGrid[t][k][lit ? 1 : 0];
            java.net.URL url = getClass().getResource("/res/" + res + ".png");
            assertEquals(true, url != null, "no image " + res + " for tab " + k);
            BufferedImage image = javax.imageio.ImageIO.read(url);
            int x = CityBattleScreen.offsets[t][k] - CityBattleScreen.tabScrollX[t];
            int row = image.getHeight() / 2;
            for (int i = 0; i < image.getWidth(); i++) {
                int rgb = image.getRGB(lit ? image.getWidth() - 1 - i : i, row);
                if (rgb >>> 24 == 255) {
                    assertEquals(rgb & 0xFFFFFF, BasePaint.getScreen().getRGB(x + i, (lit ? litY : y - 1) + row) & 0xFFFFFF,
                            "pixel " + i + " of tab " + k + " (image " + res + ")");
                }
            }
        }
    }
}
