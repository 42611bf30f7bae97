package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;

/**
 * On an empty army list (a new player's) the back key puts the focus on the exit and keeps it
 * there (the empty tab hands only the list's focus to refresh): OK then leaves the page.
 */
class ArmyListEmptyBackKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyThenOkLeavesTheEmptyList() {
        JobHarness.newPlayer("armyback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries != null);
        JobHarness.runFor(300);
        assertEquals(0, ArmyData.entries.length);
        JobHarness.key(0x40000);
        assertEquals(2, ArmyListPage.focus, "the exit focused");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
