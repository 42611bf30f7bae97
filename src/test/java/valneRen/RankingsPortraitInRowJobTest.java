package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.TopListPage;

/**
 * The rankings' general and country tabs draw a head frame (9005) behind each row's portrait or
 * flag, centred on the row by its own height: higher than the 60-pixel row, it is cut to its row
 * and does not reach into the row above.
 */
class RankingsPortraitInRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void headFramesStayInTheirRows() throws Exception {
        RankingsJobTest.otherLord("face1");
        JobHarness.newPlayer("face2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        for (int tab = 1; tab <= 2; tab++) {
            String list = tab == 1 ? TopListPage.generalListName : TopListPage.countryListId;
            int k = tab;
            RankingsKindsJobTest.tapTab("toplist", tab);
            JobHarness.until("two rows of tab " + tab, 5000, () -> TopListPage.currentTab == k
                    && CityBattleScreen.getSlotOffset(list, 1) > 0);
            JobHarness.runFor(300);
            // the 10 pixels above the second row (the first row's bottom, the gap): no 9005 (0x994576)
            int[] r = CityBattleScreen.getTabIndexArray(list);
            int rowY = r[1] + CityBattleScreen.getSlotOffset(list, 1) - r[4];
            BufferedImage screen = BasePaint.getScreen();
            int frame = 0;
            for (int y = rowY - 10; y < rowY; y++) {
                for (int x = r[0]; x < r[0] + r[2]; x++) {
                    frame += (screen.getRGB(x, y) & 0xFFFFFF) == 0x994576 ? 1 : 0;
                }
            }
            assertEquals(0, frame, "head frame pixels above row 1 of tab " + tab);
        }
    }
}
