package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.FiefMapPage;

/** On the fief page the arrow keys move the selection across its cells, empty ones too, down and up again. */
class FiefKeysJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void keysWalkTheFiefCells() {
        JobHarness.newPlayer("fiefkeys", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(300);
        // the front building (Left from column 0), then Down onto row 0, whose empty cell it may not
        // select (it threw at cellIds[-1]); then each column down through the rows and up again
        for (int i = 0; i < FiefMapPage.cellIds[0].length; i++) {
            press(1);
        }
        assertEquals(-1, FiefMapPage.selRow);
        press(8);
        for (int col = 0; col < FiefMapPage.cellIds[0].length; col++) {
            for (int i = 0; i < FiefMapPage.cellIds.length; i++) {
                press(8);
            }
            for (int i = 0; i < FiefMapPage.cellIds.length; i++) {
                press(4);
            }
            press(2);
        }
        assertEquals(9, PageMain.getStatus());
    }

    /** A key as the window gives it: pressed and let go between two frames. */
    private static void press(int bit) {
        scriptAPI.baseAPI.BaseInput.keyPressed(bit);
        scriptAPI.baseAPI.BaseInput.keyReleased(bit);
        JobHarness.runFor(200);
    }
}
