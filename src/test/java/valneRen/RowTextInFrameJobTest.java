package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.AppCore;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player opens his city page's officers tab (the third): each officer's row draws three
 * lines (name, level, office) 20 px apart in a frame 57 px high, as the first commit lays it out;
 * the office line (its colour 3381657) stands inside the frame, none of it below (with the
 * engine stand-in's font 22 px high it ran past the frame, as on the enemy fief and prisoner rows).
 */
class RowTextInFrameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Whether the screen shows text of colour rgb in the rectangle (x, y, w, h). */
    private static boolean drawn(int rgb, int x, int y, int w, int h) {
        return JobHarness.textPixels(rgb, x, y, w, h) > 0;
    }

    @Test
    void officerRowsKeepTheirLinesInTheFrame() {
        JobHarness.newPlayer("rowtext1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(2);
        JobHarness.until("the officer rows", 5000, () -> GameUtil.getItemCount("player") > 0);
        JobHarness.runFor(500);
        int[] list = app.ui.CityBattleScreen.getTabIndexArray("player");
        int rowHeight = AppCore.TextMetrics.getRowHeight("player", list[5], 3);
        for (int n = 0; n < GameUtil.getItemCount("player"); n++) {
            int rowY = GameUtil.getItemY("player", n) + list[1] - list[4];
            int textX = list[0] + 5 + BaseRes.getResWidth(DrawHelper.getIconRes(SupportPanel.playerPortraitIds[n], 0), 0);
            assertTrue(drawn(3381657, textX, rowY, 100, rowHeight), "row " + n + ": the office line in the frame");
            assertTrue(!drawn(3381657, textX, rowY + rowHeight, 100, 3), "row " + n + ": nothing of it below the frame");
        }
    }
}
