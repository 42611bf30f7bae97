package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;

/**
 * A new player holding a resource point opens its page: the three tabs over its lists (garrisons,
 * the other roles there, its output) show their images, the lit one mirrored as every lit tab, not
 * the stand-in's plain square of an image that is not there.
 */
class SiteTabImagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Each tab of the horizontal tab bar is its image on screen (drawTabs: an unlit tab one pixel
     *  above the bar's top, the lit one mirrored over the bar's body), along the image's middle row. */
    static void tabImagesShown(String bar) throws Exception {
        int t = CityBattleScreen.indexOfName(bar);
        int y = CityBattleScreen.slotCoords[t][1];
        for (int k = 0; k < CityBattleScreen.getTabItemCount(bar); k++) {
            boolean lit = CityBattleScreen.slotSelections[t] == k;
            int litY = y + BaseRes.getResHeight(DrawHelper.cellResIds[CityBattleScreen.cBytes[t][k]][0], 0)
                    - DrawHelper.getFontSize(CityBattleScreen.cBytes[t][k]) - 1;
            int res = CityBattleScreen.slotGrid[t][k][lit ? 1 : 0];
            java.net.URL url = SiteTabImagesJobTest.class.getResource("/res/" + res + ".png");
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

    @Test
    void theSitesTabsShowTheirImages() throws Exception {
        SiteGarrisonRecallJobTest.toSitePage("sitetabs1");
        JobHarness.runFor(300);
        tabImagesShown("detail");
    }
}
