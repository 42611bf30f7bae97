package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;

/**
 * The corps ranking's side tabs (world, country: 10277/10278, cell style 47) stay inside their
 * column, which is style 47's width: the page right of it shows on the tabs' rows as below them.
 */
class CorpsSideTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void sideTabsInTheirColumn() {
        RankingsCorpsDetailTest.openCorpsList("corpstabs1");
        JobHarness.frame();
        short[] r = CityBattleScreen.slotCoords[CityBattleScreen.findTab("TopList_ArmyQueInfo_Horizol")];
        int x = r[0] + DrawHelper.imageWidth(47) + 4;
        BufferedImage screen = BasePaint.getScreen();
        for (int y = r[1] + 5; y < r[1] + 5 + 2 * DrawHelper.imageHeight(47); y++) {
            assertEquals(screen.getRGB(x, r[1] + r[3] - 10), screen.getRGB(x, y), "right of the column at " + x + "," + y);
        }
    }
}
