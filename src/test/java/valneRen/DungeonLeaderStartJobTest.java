package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattlePage;

/**
 * A player opens a team of the dungeon's first stage with his general (DungeonCreateJobTest's
 * steps): the copy table (/script/scriptCopy.sc, RecordTable) says the stage takes one member, so
 * the leader alone with his general sent is ready and his team page offers the start button; he
 * starts it (6459): the server fights the copy and the dungeon shows the fight (6461).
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
    }
}
