package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;

/**
 * The army list keeps the rows it was given while the player is elsewhere (ArmyListPage.init asks
 * again only for an empty list). A new player sends his general against a bandit camp, looks at
 * the army list (one row) and goes back to his fief page; there the march comes home (the server's
 * push): opening the army list again asks for its rows anew and shows none, instead of the old
 * row pointing into the emptied marches' table.
 */
class MarchHomeListAgainTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void armyListOpenedAfterTheReturnHasNoRow() {
        JobHarness.newPlayer("marchhome1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length == 1);
        JobHarness.runFor(500);
        JobHarness.closeMessage();
        short[] back = ArmyListPage.exitRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        MarchEndJobTest.timeComes("marchhome1", "back");
        JobHarness.until("the return", 5000, () -> BattleData.getOwnArmyIds().length == 0);
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && !ArmyListPage.armyRequestPending);
        JobHarness.runFor(1000);
        assertEquals(0, ArmyData.entries.length);
        assertEquals(0, ArmyListPage.allCount);
    }
}
