package valneRen;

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
 * the city's state.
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
    }
}
