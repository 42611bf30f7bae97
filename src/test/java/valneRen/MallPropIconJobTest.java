package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.gameHD.ShopScreen;

/**
 * A new player opens the mall and sees each goods cell with its item's icon: the first cell (the
 * first of the three columns of the goods area) shows the colour of the icon the prop table
 * (GameUtil.readPropTable, script/scriptProps.sc) gives its item.
 */
class MallPropIconJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFirstGoodsCellShowsItsItemsIcon() throws Exception {
        JobHarness.newPlayer("mallicon1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && !DrawHelper.isWaiting());
        JobHarness.runFor(200);
        int icon = app.ui.CityBattleScreen.getItemIcon(ShopScreen.goodIds[ShopScreen.pageIndex][0]);
        assertTrue(BaseRes.isResExist(icon), "the first item's icon " + icon + " has an image");
        int colour;
        try (InputStream in = MallPropIconJobTest.class.getResourceAsStream("/res/" + icon + ".png")) {
            BufferedImage art = ImageIO.read(in);
            colour = art.getRGB(art.getWidth() / 2, art.getHeight() / 2) & 0xFFFFFF;
        }
        BufferedImage screen = BasePaint.getScreen();
        int x0 = ShopScreen.itemOrigin[0], y0 = ShopScreen.itemOrigin[1];
        boolean shown = false;
        for (int y = y0; y < y0 + BaseRes.getResHeight(10370, 0) && !shown; y++) {
            for (int x = x0; x < x0 + ShopScreen.itemSize[0] / 3 && !shown; x++) {
                shown = (screen.getRGB(x, y) & 0xFFFFFF) == colour;
            }
        }
        assertTrue(shown, "the first goods cell does not show its item's icon " + icon);
    }
}
