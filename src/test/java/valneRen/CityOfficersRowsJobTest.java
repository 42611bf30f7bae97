package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and its officers tab:
 * the fief rows (the server's 4864) are drawn inside the tab's content, under the city page's tab
 * bar, which stays as it was on the info tab (no dialog frame over it), and a row lies where a tap
 * takes it.
 */
class CityOfficersRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The screen's pixels in the rectangle (x, y, w, h). */
    private static int[] pixels(int x, int y, int w, int h) {
        BufferedImage screen = BasePaint.getScreen();
        return screen.getRGB(x, y, w, h, null, 0, w);
    }

    @Test
    void officersRowsLieInsideTheTab() {
        JobHarness.newPlayer("officersrows1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.runFor(500);
        // the tab bar from the third tab on, as the info tab shows it
        int bar = app.ui.CityBattleScreen.indexOfName("citymenu");
        int left = app.ui.CityBattleScreen.offsets[bar][2] - app.ui.CityBattleScreen.tabScrollX[bar];
        short[] content = SupportPanel.altIcons;
        short[] area = SupportPanel.areaRect;
        int right = area[0] + area[2];
        int[] tabBar = pixels(left, area[1], right - left, content[1] - 5 - area[1]);
        JobHarness.tapCityTab(1);
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.cityDescriptions != null
                && SupportPanel.cityDescriptions.length == 1);
        JobHarness.runFor(500);
        // the rows' list lies inside the tab's content
        int[] rows = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
        assertTrue(rows[0] >= content[0] && rows[1] >= content[1] && rows[0] + rows[2] <= content[0] + content[2]
                && rows[1] + rows[3] <= content[1] + content[3], "the rows inside the tab");
        // the tab bar is drawn as before: nothing of the rows' dialog over it
        assertTrue(java.util.Arrays.equals(tabBar, pixels(left, area[1], right - left, content[1] - 5 - area[1])),
                "the tab bar uncovered");
        // his fief's row shows its lord's name in the row's colour (yellow)
        int[] row = pixels(rows[0], rows[1], rows[2], 60);
        assertTrue(java.util.Arrays.stream(row).anyMatch(p -> (p & 0xFFFFFF) == 16383799), "the row's text drawn");
        assertEquals(10, PageMain.getStatus());
        // a tap on the row where it is drawn opens his fief
        JobHarness.tap(rows[0] + rows[2] / 2, rows[1] + 30);
        JobHarness.until("his fief", 3000, () -> PageMain.getStatus() == 12);
        assertEquals(SupportPanel.cityIds4[0], city.CityView.cityId);
    }
}
