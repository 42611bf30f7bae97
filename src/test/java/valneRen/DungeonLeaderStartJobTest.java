package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattlePage;
import valneRen.game.BattleScreen;
import valneRen.game.GameDialogUi;

/**
 * A player opens a team of the dungeon's first stage with his general (DungeonCreateJobTest's
 * steps): the copy table (/script/scriptCopy.sc, RecordTable) says the stage takes one member, so
 * the leader alone with his general sent is ready and his team page offers the start button; he
 * starts it (6459): the server fights the copy and the dungeon shows the fight (6461). Once it is over, the
 * Battle page's dungeon row reads 空闲.
 */
class DungeonLeaderStartJobTest {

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
    void leaderStartsHisStage() throws Exception {
        JobHarness.newPlayer("leader1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        DungeonCreateJobTest.openTeam();
        // the leader, ready: start, refresh, dissolve, return
        assertEquals(2, BattlePage.localRole);
        assertEquals("creategroup_open", valneRen.game.GameData.GameUtil.getItemKey(BattlePage.createGroupCom, 0));
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.choose(BattlePage.createGroupCom, 0);
        JobHarness.until("the fight's result", 10000, () -> BattlePage.phase == 5);
        assertEquals(101, BattlePage.targetId);
        // watched (6461): the lost fight's result (round state 3) waits for him
        assertArrayEquals(new byte[] {3}, (byte[]) DungeonTeamJobTest.dungeon("state", JobHarness.serverRole("leader1")));
        // its replay to the end, left by its return (to the fief page): the fight is over, the Battle page's dungeon
        // row reads 空闲 (round state 0), not the fight's 战斗 (1 or 2)
        JobHarness.until("the fight's replay", 10000, () -> PageMain.getStatus() == 14);
        JobHarness.until("the replay's end", 20000, () -> BattleScreen.battlePhase == 1);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.menu(5, 0);
        assertEquals(0, BattlePage.battleOutcome);
        // the dungeon entered again: the result taken, the lost stage offered again (its panel); left by its return,
        // the row reads 空闲 again
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the lost stage's panel", 5000, () -> PageMain.getStatus() == 69 && BattlePage.phase == 4);
        JobHarness.closeMessage();
        JobHarness.runFor(1000);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the page left", 3000, () -> PageMain.getStatus() != 69);
        assertEquals(0, BattlePage.battleOutcome);
    }
}
