package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattlePage;
import widget.Widgets;

/**
 * The team list of a team copy's stage (its panel's team button) follows the stage and the
 * server: a player past the first chapter lists Liu Bei's team of stage 201 (DungeonJoinTeamJobTest's
 * set-up); the team is dissolved and he has won 201, so his dungeon opens on stage 202: its team
 * button lists the teams of 202 (Cao Cao's), not of the copy he listed before; once Cao Cao's team
 * is dissolved too, the list asked again is empty (the copy's answer names no team), with no row
 * left from before.
 */
class DungeonTeamListAgainJobTest {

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
    @SuppressWarnings("unchecked")
    void stageTeamListFollowsTheServer() throws Exception {
        Object me = DungeonJoinTeamJobTest.pastFirstChapter("again1");
        Object leader = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        Object team = DungeonTeamJobTest.dungeon("open", leader, (short) 201);
        DungeonCreateJobTest.toStagePanel();
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "createGounpAttack");
        JobHarness.until("the copy's teams", 5000,
                () -> CityBattleScreen.findIdByPair(BattlePage.joinButtonsName, "createGroupJoin0") > 0);
        assertEquals("Liu Bei", BattlePage.copyerNames[BattlePage.copyIndex][0]);

        DungeonTeamJobTest.dungeon("leave", leader, team);
        ((Map<Long, Set<Short>>) JobHarness.field(Class.forName("server.Dungeon"), "CLEARED"))
                .get(JobHarness.field(me, "id")).add((short) 201);
        JobHarness.key(0x40000);
        JobHarness.until("the stage panel", 5000, () -> BattlePage.afterAction == 3);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 5 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
        DungeonCreateJobTest.toStagePanel();
        assertEquals(202, BattlePage.cellRects[BattlePage.selectedIndex][BattlePage.subIndex]);

        Object lord = DungeonTeamJobTest.otherLord("Cao Cao", 100, 100);
        JobHarness.setField(lord, "id", 2L << 40);
        Object other = DungeonTeamJobTest.dungeon("open", lord, (short) 202);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "createGounpAttack");
        JobHarness.until("the copy's teams", 5000,
                () -> CityBattleScreen.findIdByPair(BattlePage.joinButtonsName, "createGroupJoin0") > 0);
        assertEquals(202, BattlePage.copyIds[BattlePage.copyIndex]);
        assertEquals("Cao Cao", BattlePage.copyerNames[BattlePage.copyIndex][0]);

        DungeonTeamJobTest.dungeon("leave", lord, other);
        JobHarness.runFor(300);
        JobHarness.tapItem(BattlePage.bottomButtonsName, "copyteamreturn");
        JobHarness.until("the stage panel again", 5000, () -> BattlePage.afterAction == 3);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "createGounpAttack");
        JobHarness.until("the copy's teams asked again", 5000, () -> BattlePage.afterAction == 4 && CityBattleScreen.registeredCount == 0);
        JobHarness.runFor(500);
        assertEquals(0, Widgets.countItems(BattlePage.teamListName));
    }
}
