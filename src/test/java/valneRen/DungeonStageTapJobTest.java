package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RecordTable;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * On the dungeon page, a tap on the second stage of the row, where draw() puts it (BattlePage.top,
 * laid out by layoutList as cellY inside the stage panel's header box), makes that stage the chosen one.
 */
class DungeonStageTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tapOnADrawnStageChoosesIt() {
        JobHarness.newPlayer("stagetap1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the dungeon page", 5000, () -> PageMain.getStatus() == 69 && BattlePage.itemNames2 != null);
        JobHarness.runFor(500);
        assertEquals(0, BattlePage.subIndex);
        // both columns read their title bars (dark ink): the chapters on the left, the chapter's stages on the right
        short[] r = BattlePage.buttonRect;
        assertTrue(JobHarness.textPixels(0x3A2A08, r[0], r[1] + 2, BattlePage.columnWidth + 5, 22) > 20);
        assertTrue(JobHarness.textPixels(0x3A2A08, r[0] + r[2] - BattlePage.columnWidth, r[1] + 2, BattlePage.columnWidth, 22) > 20);
        int icon = DrawHelper.iconOf(RecordTable.getShortValue(BattlePage.cellRects[0][1]), 0);
        int w = BaseRes.getResWidth(icon, 0);
        JobHarness.tap(BattlePage.firstX + w + BattlePage.itemStartX + w / 2, BattlePage.top + 3 + BaseRes.getResHeight(icon, 0) / 2);
        JobHarness.until("the second stage chosen", 3000, () -> BattlePage.subIndex == 1);
    }
}
