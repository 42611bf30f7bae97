package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player opens the generals page's fief chooser (the fief label above the list) and picks his fief with a quick
 * tap, a press of one frame: the new list stays where it is laid out until it closes, wherever the frame count that
 * the item lists share (their pointer's y is sampled every third frame) stands. Before, the new list read 0 as the
 * pointer's last y and flung its row down the screen (offset -20, -35 ...); a mouse moved onto the list before the
 * press flung it by the label's y, which the page's tap had left as the pointer's (BaseInput.clearState).
 */
class GeneralFiefChooserTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aQuickTapLeavesTheNewListInPlace() {
        JobHarness.newPlayer("fieftap1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        for (int phase = 0; phase < 3; phase++) {
            short[] label = GeneralManagerPage.backButtonRect;
            JobHarness.tap(label[0] + 10, label[1] + label[3] / 2);
            assertTrue(GeneralManagerPage.confirmPending, "the fief chooser");
            CityBattleScreen.cacheCounter = phase;
            int[] list = CityBattleScreen.findEntryByName("GENERAL_CHANGEFIEF");
            // a mouse moved onto the row first: the pointer, up since the label's tap, gives the list no y
            BaseInput.mouseMoved(list[0] + 20, list[1] + 20);
            JobHarness.frame();
            BaseInput.pointerPressed(list[0] + 20, list[1] + 20);
            JobHarness.frame();
            BaseInput.pointerReleased(list[0] + 20, list[1] + 20);
            for (int i = 0; i < 3; i++) {
                JobHarness.frame();
                assertEquals(0, list[4], "the list's offset, frame " + i + " after the tap, count " + phase);
            }
            JobHarness.until("the fief picked", 3000, () -> !GeneralManagerPage.confirmPending);
            assertEquals(GeneralManagerPage.fiefIds[0], GeneralManagerPage.currentPageId);
        }
    }
}
