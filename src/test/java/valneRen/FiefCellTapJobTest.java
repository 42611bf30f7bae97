package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.ResLayout;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player who skipped the guide taps the farm's cell on the fief page (status 9): the fief
 * map lays its cells out on screen, and the tap opens the farm's build popup over the page; the
 * red Back at the right closes it.
 */
class FiefCellTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tapOnTheFarmsCellOpensItsPopup() {
        JobHarness.newPlayer("celltap1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        // The cell of the farm a new fief starts with (the guide's cell).
        int row = -1;
        int col = -1;
        for (int r = 0; r < FiefMapPage.cellIds.length; r++) {
            for (int c = 0; c < FiefMapPage.cellIds[r].length; c++) {
                if (FiefMapPage.cellIds[r][c] == NewHandGuide.guideSlot) {
                    row = r;
                    col = c;
                }
            }
        }
        int city = FiefMapPage.playerId;
        int slot = CityBattleScreen.findBlobIndex(city, NewHandGuide.guideSlot);
        assertEquals(2, CityBattleScreen.getByte(city, slot));
        // Its middle is on screen, where the page takes taps.
        int x = FiefMapPage.getScreenX(row, col);
        int y = FiefMapPage.getScreenY(row, col) + FiefMapPage.cellH / 2;
        assertTrue(x > 0 && x < BaseUtil.getScreenW() && y > 0 && y < BaseUtil.getScreenH(), x + "," + y);

        JobHarness.tap(x, y);
        assertEquals(row, FiefMapPage.selRow);
        assertEquals(col, FiefMapPage.selCol);
        // The farm's popup runs over the fief page: its building, laid out as a built house.
        assertEquals(4, FiefMapPage.state);
        assertEquals(slot, BuildPage.buildCursor);
        assertEquals(2, BuildPage.buildTab);
        assertEquals(1, BuildPage.checkState);
        assertEquals(9, PageMain.getStatus());

        // The red Back drawn at the right soft key's spot closes the popup: the fief page again.
        int[] r = CityMap.cancelRect;
        JobHarness.tap(r[4] + r[2] / 2, ResLayout.resHeightOffset(21, 0, r[1], 5) + r[3] / 2);
        JobHarness.until("the popup closed", 3000, () -> FiefMapPage.state == 0);
        assertEquals(9, PageMain.getStatus());
    }
}
