package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattlePage;

/**
 * The leader's branch of the team page: a player leading a team that is short of generals gets
 * refresh, dissolve and return; dissolving, once confirmed, asks the server to break the team up
 * (6458) and the dungeon goes back to its chapters (round state 0, 6448). The team is set up on
 * the server as in DungeonTeamJobTest.
 */
class DungeonTeamDissolveTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void leaderDissolvesHisTeam() throws Exception {
        JobHarness.newPlayer("team2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Object me = JobHarness.serverRole("team2");
        Object team = DungeonTeamJobTest.dungeon("open", me, (short) 101);
        assertNull(DungeonTeamJobTest.dungeon("join", DungeonTeamJobTest.otherLord("Liu Bei", 150, 100), (short) 101,
                JobHarness.field(team, "id")));

        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the team page", 5000, () -> BattlePage.phase == 1 && BattlePage.copyMode == 1);
        assertEquals(0, BattlePage.localRole);
        JobHarness.choose(BattlePage.createGroupCom, 1);
        assertEquals(2, BattlePage.copyMode);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the chapters again", 5000, () -> BattlePage.phase == 0 && BattlePage.afterAction == 1);
        assertEquals(69, PageMain.getStatus());
        assertNull(DungeonTeamJobTest.dungeon("teamOf", me));
    }
}
