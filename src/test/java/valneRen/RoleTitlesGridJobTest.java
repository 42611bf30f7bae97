package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A new player opens the titles tab of his role page: the grid lays its cells by the size of the
 * cell frame (image 8087); each cell holds the title's picture (image 8195, 5 in from the corner)
 * with its name under it, so no cell's picture or name runs into the next cell or past the grid.
 */
class RoleTitlesGridJobTest {

    static final int CELL_FRAME = 8087, TITLE_PICTURE = 8195;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theTitlesCellsHoldTheirPictureAndName() {
        JobHarness.newPlayer("titlegrid1", "secret123");
        JobHarness.skipGuide();
        RoleTitlesJobTest.openTitles();

        assertEquals(BaseRes.getResWidth(CELL_FRAME, 0), RolePanel.cellWidth);
        assertEquals(BaseRes.getResHeight(CELL_FRAME, 0), RolePanel.cellHeight);
        assertTrue(BaseRes.getResWidth(TITLE_PICTURE, 0) + 10 <= RolePanel.cellWidth, "the picture across its cell");
        assertTrue(BaseRes.getResHeight(TITLE_PICTURE, 0) + 5 + BasePaint.getFontHeight() <= RolePanel.cellHeight,
                "the picture and the name down its cell");
        short[] grid = RolePanel.panelRect;
        for (int i = 0; i < RolePanel.itemCount; i++) {
            int x = ButtonDrawer.getButtonX("callcomgroup", "callcomgroupname" + i);
            int y = ButtonDrawer.getButtonY("callcomgroup", "callcomgroupname" + i);
            assertTrue(x >= grid[0] && x + RolePanel.cellWidth <= grid[0] + grid[2]
                    && y >= grid[1] && y + RolePanel.cellHeight <= grid[1] + grid[3], "cell " + i + " in the grid");
            if (i % RolePanel.columnCount != 0) {
                assertTrue(x - ButtonDrawer.getButtonX("callcomgroup", "callcomgroupname" + (i - 1)) > RolePanel.cellWidth,
                        "cell " + i + " clear of the one before");
            }
            if (i >= RolePanel.columnCount) {
                assertTrue(y - ButtonDrawer.getButtonY("callcomgroup", "callcomgroupname" + (i - RolePanel.columnCount))
                        > RolePanel.cellHeight, "cell " + i + " clear of the one above");
            }
        }
    }
}
