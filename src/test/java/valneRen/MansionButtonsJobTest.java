package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;

/**
 * A new player who skipped the guide opens the commander mansion (Role, Info, the mansion's tab):
 * the seats (laid out from the sizes of the mansion's images) stand in the info area above the
 * button bar, so a tap in the middle of the bar's right button reaches that button (the stages map,
 * status 90, opens) and not a seat's cell, which the tap scan of the info area would take instead.
 */
class MansionButtonsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerTapsTheMansionsButtonUnderTheSeats() {
        JobHarness.newPlayer("mansionbar1", "secret123");
        JobHarness.skipGuide();
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        // every seat's cells end above the button bar
        int bar = CityBattleScreen.buttonBarRect[1];
        for (int[][] seat : CityBattleScreen.slotArrowRects) {
            for (int[] cell : seat) {
                assertTrue(cell[1] + cell[3] <= bar, "a seat's cell reaches into the button bar");
            }
        }
        // the tap in the middle of the button; the test ends as the button switches to the map's status
        int[] b = CityBattleScreen.confirmButtonRect2;
        BaseInput.pointerPressed(b[0] + b[2] / 2, b[1] + b[3] / 2);
        JobHarness.frame();
        BaseInput.pointerReleased(b[0] + b[2] / 2, b[1] + b[3] / 2);
        JobHarness.until("the stages map", 3000, () -> PageMain.getStatus() == 90);
    }
}
