package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;

/**
 * A new player who skipped the guide opens Military -> Military intel in the main menu: the army
 * list (status 32) asks for the role's armies and shows its first tab; its return button leaves it.
 */
class ArmyListJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheArmyListAndLeavesIt() {
        JobHarness.newPlayer("army1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        // Military, then Military intel
        JobHarness.menu(2, 4);
        assertEquals(32, PageMain.getStatus());
        // The army list asked for (5632) comes in: a new player has no army out; the first tab shows.
        JobHarness.until("the army list", 5000, () -> ArmyData.entries != null);
        JobHarness.runFor(300);
        assertEquals(0, ArmyData.entries.length);
        assertEquals(0, ArmyListPage.menuIndex);
        // The return button leaves the page: back on the fief page.
        short[] back = ArmyListPage.exitRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
