package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;

/**
 * A new player who skipped the guide opens the grab-city list (Battle -> grab city): each row's
 * three lines (the city, its grades, its start time) stand inside the row's frame, none of the
 * third line's text below it; the list's title tab reads its word.
 */
class GrabCityRowLinesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theThirdLineStaysInItsRow() {
        JobHarness.newPlayer("grabrows1", "secret123");
        JobHarness.skipGuide();
        GrabCityInfoJobTest.openCityList();
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId);
        // the first row's frame, as BattleInfoPage's list draw sizes it: the lowest text in the row stands
        // clear of its bottom edge
        int pitch = CityBattleScreen.getSlotOffset(BattleInfoPage.indianaListId, 1)
                - CityBattleScreen.getSlotOffset(BattleInfoPage.indianaListId, 0);
        int top = list[1] + CityBattleScreen.getSlotOffset(BattleInfoPage.indianaListId, 0) - list[4];
        int frameBottom = top + valneRen.game.AppCore.TextMetrics.getRowHeight(BattleInfoPage.indianaListId, list[5], 3) - 1;
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        int lowest = 0;
        for (int y = top; y < top + pitch; y++) {
            if (CityInfoButtonsBesideRowsJobTest.greyText(screen, list[0] + 80, list[0] + list[2] / 2, y)
                    || statusText(screen, list[0] + 80, list[0] + list[2] / 2, y)) {
                lowest = y;
            }
        }
        assertTrue(lowest > top && lowest < frameBottom - 1, "the third line's text at " + lowest + ", the frame's edge at " + frameBottom);
        // the page's title tab (8318) carries its word, in dark ink
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
    }

    /**
     * The third line's text in the colour of a city's state by the server's hour (BattleInfoPage: green while
     * troops are sent, red in battle or at its end; grey before): a pixel of pure green or red in the row.
     */
    static boolean statusText(java.awt.image.BufferedImage screen, int x0, int x1, int y) {
        for (int x = x0; x < x1; x++) {
            int c = screen.getRGB(x, y);
            int r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
            if ((g > 0xC0 && r < 0x60 && b < 0x60) || (r > 0xC0 && g < 0x60 && b < 0x60)) {
                return true;
            }
        }
        return false;
    }
}
