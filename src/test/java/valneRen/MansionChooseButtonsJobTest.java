package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * In the commander mansion a seat's commander arrow opens the choice of a general: its close
 * (2547) and confirm (2570) are drawn at the ends of the grid's title strip, where they are read,
 * and close takes the player back to the seats.
 */
class MansionChooseButtonsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void choiceButtonsDrawnOverTheTitle() {
        JobHarness.newPlayer("mansionbtn2", "secret123");
        JobHarness.skipGuide();
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        int[] arrow = CityBattleScreen.slotArrowRects[0][0];
        JobHarness.tap(arrow[0] - CityBattleScreen.scrollOffset + arrow[2] / 2, arrow[1] + arrow[3] / 2);
        JobHarness.until("the generals to choose", 3000, () -> CityBattleScreen.layoutMode == 1);
        JobHarness.runFor(300);
        short[] close = CityBattleScreen.closeButtonRect;
        short[] confirm = CityBattleScreen.confirmButtonRect;
        assertTrue(RoleReturnDrawnJobTest.labelShown(2547, close[0], close[1], close[2], close[3]), "close drawn");
        assertTrue(RoleReturnDrawnJobTest.labelShown(2570, confirm[0], confirm[1], confirm[2], confirm[3]), "confirm drawn");
        JobHarness.tapRect(close);
        JobHarness.until("back to the seats", 3000, () -> CityBattleScreen.layoutMode == 0);
    }
}
