package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and taps the info tab's
 * state row: the city's detail page draws, below the city's name, level, area and lord, a line with
 * the city's state, under the city's title tab, over the info tab; the return its frame shows goes
 * back to the tabs.
 */
class CityStatePageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void statePageShowsTheCityState() {
        JobHarness.newPlayer("citystate1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        int[] row = SupportPanel.infoEighthRect;
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the state page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.statusPage);
        JobHarness.runFor(300);
        short[] panel = GameDialogUi.panelRect;
        int line = BasePaint.getFontHeight() + 6;
        // the three lines of the city (its place, level, lord), then the state's line; nothing below it
        assertTrue(CityInfoRowsJobTest.textIn(panel[0] + 10, panel[4] + 10 + 2 * line, 200, line), "the lord's line");
        assertTrue(CityInfoRowsJobTest.textIn(panel[0] + 10, panel[4] + 10 + 3 * line, 200, line), "the state's line");
        assertFalse(CityInfoRowsJobTest.textIn(panel[0] + 10, panel[4] + 10 + 4 * line, 200, line), "nothing below");
        // the city's title tab (8279) at the top middle carries its word; the return its frame shows
        // goes back to the tabs
        int ink = 0;
        for (int y = panel[1]; y < panel[1] + 30; y++) {
            for (int x = panel[0] + panel[2] / 2 - 28; x < panel[0] + panel[2] / 2 + 28; x++) {
                ink += (BasePaint.getScreen().getRGB(x, y) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        assertTrue(ink > 20, ink + " pixels of the title tab's word");
        // beside its frame, the info tab it stands over (CityNoticeOverCityPageJobTest's place)
        int bx = panel[0] - 40;
        int by = SupportPanel.infoFirstRect[1] + SupportPanel.infoFirstRect[3] + 2;
        int shown = BasePaint.getScreen().getRGB(bx, by);
        SupportPanel.drawHome();
        assertEquals(Integer.toHexString(BasePaint.getScreen().getRGB(bx, by)), Integer.toHexString(shown));
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.runFor(300);
        assertFalse(valneRen.game.DrawHelper.focused, "a focus frame left on the tabs");
    }
}
