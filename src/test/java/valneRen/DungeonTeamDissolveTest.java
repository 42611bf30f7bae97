package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattlePage;

/**
 * The leader's branch of the team page: a player who opened a team the player's way
 * (DungeonCreateJobTest.openTeam), his general sent, gets start, refresh, dissolve and return (the
 * copy table's first stage takes one member: he is ready); dissolving, once confirmed,
 * asks the server to break the team up (6458) and the dungeon goes back to its chapters (round
 * state 0, 6448).
 */
class DungeonTeamDissolveTest {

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
    void leaderDissolvesHisTeam() throws Exception {
        JobHarness.newPlayer("team2", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        DungeonCreateJobTest.openTeam();
        assertEquals(2, BattlePage.localRole);
        JobHarness.choose(BattlePage.createGroupCom, 2);
        assertEquals(2, BattlePage.copyMode);
        // the question stands in its box alone: no tip of the same words under it
        assertNotEquals(app.ui.CityBattleScreen.localize(1168, "di_提示解散队伍", null), JobHarness.field(valneRen.game.DrawHelper.class, "tipText"));
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the chapters again", 5000, () -> BattlePage.phase == 0 && BattlePage.afterAction == 1);
        assertEquals(69, PageMain.getStatus());
        assertNull(DungeonTeamJobTest.dungeon("teamOf", JobHarness.serverRole("team2")));
    }
}
