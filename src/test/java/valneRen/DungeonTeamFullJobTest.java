package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattlePage;
import valneRen.game.GameData.GameUtil;

/**
 * The leader of a team of the dungeon's first stage, which the copy table gives one member
 * (DungeonCreateJobTest's steps): another lord's join is refused, the team is full, so after a
 * refresh his team page still offers the start button (shown only for the stage's member
 * counts); his dissolve button stands right of refresh.
 */
class DungeonTeamFullJobTest {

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
    void joinPastTheStagesMostIsRefused() throws Exception {
        JobHarness.newPlayer("full1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        DungeonCreateJobTest.openTeam();
        Object me = JobHarness.serverRole("full1");
        Object team = DungeonTeamJobTest.dungeon("teamOf", me);
        Object other = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        assertEquals("The team is full", DungeonTeamJobTest.dungeon("join", other, (short) 101, JobHarness.field(team, "id")));
        assertEquals(List.of(me), JobHarness.field(team, "members"));

        // refresh: the team page laid out again from the team's detail (which sets lastActiveTime)
        BattlePage.lastActiveTime = 0;
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.choose(BattlePage.createGroupCom, 1);
        JobHarness.until("the team page again", 5000, () -> BattlePage.lastActiveTime > 0 && BattlePage.phase == 1);
        assertEquals(2, BattlePage.localRole);
        assertEquals("creategroup_open", GameUtil.getItemKey(BattlePage.createGroupCom, 0));
        // his dissolve button in the row's third slot, right of refresh (it lay over start)
        assertTrue(CityBattleScreen.lookupValue(BattlePage.createGroupCom, "creategroup_jiesan")
                > CityBattleScreen.lookupValue(BattlePage.createGroupCom, "creategroup_refresh"));
    }
}
