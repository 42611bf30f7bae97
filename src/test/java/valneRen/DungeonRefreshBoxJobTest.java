package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * A new player who skipped the guide opens Battle -> campaign and presses OK on the first row (the
 * dungeon): the dungeon page (status 69) opens under its "refresh dungeon" box, and the OK key
 * closes that box (the chapter list under it used to take the key, so the box stayed); the page
 * stays on its chapter list.
 */
class DungeonRefreshBoxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theOkKeyClosesTheRefreshBox() {
        JobHarness.newPlayer("dunrefresh1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 0);
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        JobHarness.choose(BattleInfoPage.mainListKey, 0);
        JobHarness.until("the dungeon page's box", 5000, () -> PageMain.getStatus() == 69 && DrawHelper.dialogShowing);
        assertEquals("\u5237\u65b0\u526f\u672c", JobHarness.field(DrawHelper.class, "dlgText"));
        JobHarness.key(JobHarness.KEY_OK);
        assertFalse(DrawHelper.dialogShowing);
        assertEquals(69, PageMain.getStatus());
        assertEquals(1, BattlePage.afterAction);
    }
}
