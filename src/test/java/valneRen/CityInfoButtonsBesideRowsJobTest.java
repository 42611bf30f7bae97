package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities). Its info tab draws
 * five lines of rows (城主 and 图腾, 属国 and 规模, 天赋 and 炮塔, 封地 and 城墙, 驻防 and 修路), 属国 with
 * the city's country before the country page was ever opened; the
 * button at the right end of the 城墙 line opens the repair page on the wall's tab, the one at the
 * right end of the 修路 line on the road's, and the one after 封地 (the left half's button) the list
 * of the city's fiefs. The bottom-left button reads 进入封地, as the city panel's button of its image.
 */
class CityInfoButtonsBesideRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The middle y of each line of the left half's labels above the notice's divider, as drawn. */
    static List<Integer> labelLines() {
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        short[] area = SupportPanel.altIcons;
        List<Integer> lines = new ArrayList<>();
        int start = -1;
        int last = -100;
        for (int y = area[1]; y < SupportPanel.cityPositions[1] - 20; y++) {
            if (greyText(screen, area[0] + 10, area[0] + 40, y)) {
                // a glyph's strokes a few pixels apart are one line
                if (y - last > 6) {
                    if (start >= 0) {
                        lines.add((start + last) / 2);
                    }
                    start = y;
                }
                last = y;
            }
        }
        if (start >= 0) {
            lines.add((start + last) / 2);
        }
        return lines;
    }

    /** Whether line y holds grey text (the rows' colour, its edges blended) on the dark panel between x0 and x1. */
    static boolean greyText(java.awt.image.BufferedImage screen, int x0, int x1, int y) {
        for (int x = x0; x < x1; x++) {
            int c = screen.getRGB(x, y);
            if ((c >> 16 & 0xFF) > 0x80 && Math.abs((c >> 16 & 0xFF) - (c & 0xFF)) < 16) {
                return true;
            }
        }
        return false;
    }

    @Test
    void eachButtonActsForTheRowItStandsBeside() {
        JobHarness.newPlayer("besiderows1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.runFor(300);
        List<Integer> lines = labelLines();
        assertEquals(5, lines.size(), "five lines of rows " + lines);
        // the bottom-left button (2049: he holds a fief here) carries its word, the city panel's 进入封地
        int[] fief = SupportPanel.infoSeventhRect;
        assertTrue(JobHarness.textPixels(0xFFFFFF, fief[0], fief[1], fief[2], fief[3]) > 20, "the bottom-left button's word");
        // 属国: the city's country, on a first visit too (before the country page was ever opened)
        assertEquals("", valneRen.data.CountryData.countryName);
        boolean country = false;
        for (int y = lines.get(1) - 6; y < lines.get(1) + 6; y++) {
            country |= greyText(scriptAPI.baseAPI.BasePaint.getScreen(), SupportPanel.altIcons[0] + 50, SupportPanel.altIcons[0] + 120, y);
        }
        assertTrue(country, "the 属国 row's value");
        // the right half's buttons stand at the tab's right end, the left half's before its middle
        int right = SupportPanel.infoEighthRect[0] + 5;
        int left = SupportPanel.infoFirstRect[0] + 5;
        JobHarness.tap(right, lines.get(3));
        JobHarness.until("the wall's repair page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.defensePage && SupportPanel.buildType == 1);
        JobHarness.key(262144);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.runFor(300);
        JobHarness.tap(right, lines.get(4));
        JobHarness.until("the road's repair page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.defensePage && SupportPanel.buildType == 2);
        JobHarness.key(262144);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.runFor(300);
        JobHarness.tap(left, lines.get(3));
        JobHarness.until("the city's fief list", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.fiefListPage);
    }
}
