package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * On the dungeon page (status 69), once its refresh box is closed, the right soft key leaves the
 * page as its return button does: back to the page it was opened from (the fief page, status 9).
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
    void theRightSoftKeyLeavesTheDungeon() {
        JobHarness.newPlayer("dunback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the dungeon page's box", 5000, () -> PageMain.getStatus() == 69 && BattlePage.itemNames2 != null && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
