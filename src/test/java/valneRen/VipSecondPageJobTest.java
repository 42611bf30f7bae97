package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player opens the VIP page from the mall and turns its function grid to page 2: its cells
 * show the functions after page 1's (the server sends 17), not page 1's first ones again. Then
 * the levels tab and the grid tab again: the grid is on page 1, all its cells drawn (not page 2's
 * five).
 */
class VipSecondPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The pixels of the grid's first cell as drawn now. */
    private static int[] firstCell() {
        String grid = AutoConfigPage.funcGridKey;
        int x = ButtonDrawer.getButtonX(grid, grid + "name0");
        int y = ButtonDrawer.getButtonY(grid, grid + "name0");
        BufferedImage screen = BasePaint.getScreen();
        return screen.getRGB(x, y, 60, 60, null, 0, 60);
    }

    @Test
    void secondPageShowsTheLaterFunctions() {
        VipLockedTest.openVipPage("vippage2");
        JobHarness.runFor(500);
        int[] page1 = firstCell();

        String pager = AutoConfigPage.pageBtnKey;
        JobHarness.tapGroupButton(pager, pager + "name2");
        JobHarness.until("page 2", 3000, () -> AutoConfigPage.curPage == 2);
        JobHarness.runFor(300);
        assertEquals(17, AutoConfigPage.funcIds.length);
        assertFalse(Arrays.equals(page1, firstCell()), "page 2's first cell (the 13th function) drawn as page 1's first");

        RankingsKindsJobTest.tapTab("VIP_Lable_Menu", 1);
        JobHarness.until("the levels tab", 5000, () -> AutoConfigPage.mode == 1);
        RankingsKindsJobTest.tapTab("VIP_Lable_Menu", 0);
        JobHarness.until("the grid tab", 5000, () -> AutoConfigPage.mode == 0);
        JobHarness.runFor(300);
        assertEquals(1, AutoConfigPage.curPage);
        assertEquals(AutoConfigPage.gridCols * AutoConfigPage.gridRows, AutoConfigPage.currentTotal, "page 1's cells drawn");
    }
}
