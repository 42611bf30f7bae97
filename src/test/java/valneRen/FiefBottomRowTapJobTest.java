package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ChatPanel;
import valneRen.game.FiefMapPage;

/**
 * A new player who skipped the guide taps a building cell of his fief page's bottom row, whose middle
 * lies under the chat strip at the bottom left: the cell's popup opens (the strip took the tap and
 * opened the chat window).
 */
class FiefBottomRowTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aCellUnderTheChatStripOpens() {
        JobHarness.newPlayer("bottomrow1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        boolean[][] locked = (boolean[][]) JobHarness.field(FiefMapPage.class, "locked");
        int row = -1;
        int col = -1;
        for (int r = 0; r < FiefMapPage.cellIds.length; r++) {
            for (int c = 0; c < FiefMapPage.cellIds[r].length; c++) {
                int x = FiefMapPage.getScreenX(r, c);
                int y = FiefMapPage.getScreenY(r, c) + FiefMapPage.cellH / 2;
                if (!locked[r][c] && x < ChatPanel.listWidth && y > ChatPanel.listY) {
                    row = r;
                    col = c;
                }
            }
        }
        assertTrue(row >= 0, "a cell of the bottom row under the strip");
        // a quick tap, pressed and released between two frames (as the window's taps came)
        int x = FiefMapPage.getScreenX(row, col);
        int y = FiefMapPage.getScreenY(row, col) + FiefMapPage.cellH / 2;
        scriptAPI.baseAPI.BaseInput.pointerPressed(x, y);
        scriptAPI.baseAPI.BaseInput.pointerReleased(x, y);
        JobHarness.frame();
        JobHarness.runFor(250);
        assertEquals(0, ChatPanel.state, "the chat stays closed");
        assertEquals(row, FiefMapPage.selRow);
        assertEquals(col, FiefMapPage.selCol);
        assertEquals(4, FiefMapPage.state);
    }
}
