package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * On the dungeon page (status 69), once its refresh box is closed, the chapter list shows: a chapter row
 * draws no text, its name is its picture (the 6448 reply's icon), the first chapter's (3732) in the first
 * row. The right soft key leaves the page as its return button does: back to the page it was opened from
 * (the fief page, status 9).
 */
class DungeonBackKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRightSoftKeyLeavesTheDungeon() throws Exception {
        JobHarness.newPlayer("dunback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the dungeon page's box", 5000, () -> PageMain.getStatus() == 69 && BattlePage.itemNames2 != null && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray(BattlePage.title);
        int top = list[1] + CityBattleScreen.getSlotOffset(BattlePage.title, 0);
        boolean shown = false;
        for (int x = list[0]; x < list[0] + list[2] && !shown; x++) {
            shown = EnemyListTabsJobTest.shows(3732, x, top + 30, 30);
        }
        assertTrue(shown, "the first chapter's name");
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
