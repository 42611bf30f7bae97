package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.ButtonUi;

/**
 * Two players form a team: Liu Bei (played on the server, as DungeonTeamJobTest's lord) leads a
 * team of the second chapter's first stage, a team copy (the copy table, RecordTable.rarities);
 * the player, who has won the first chapter (the stand-in opens a chapter once the one before it
 * is won), enters that stage, its panel's team button lists the copy's teams (6450, read by
 * BattlePage.handleCopyerInfo), a row's join button shows Liu Bei's team (6454, the join page,
 * localRole 5), whose join sends the player's general to it (5410 with the team,
 * stubs/server/DungeonMarch.java). Both are in the team then: the player's team page lists them,
 * and the server's team (what Liu Bei's team page shows) holds both.
 */
class DungeonJoinTeamJobTest {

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
    void playerJoinsAnotherLordsTeam() throws Exception {
        Object me = pastFirstChapter("joiner1");
        Object leader = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        Object team = DungeonTeamJobTest.dungeon("open", leader, (short) 201);
        DungeonTeamJobTest.send(team, leader);

        DungeonCreateJobTest.toStagePanel();
        assertEquals(1, BattlePage.battleType);
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "createGounpAttack");
        JobHarness.until("the copy's teams", 5000,
                () -> CityBattleScreen.findIdByPair(BattlePage.joinButtonsName, "createGroupJoin0") > 0);
        assertEquals("Liu Bei", BattlePage.copyerNames[0][0]);
        JobHarness.tapItem(BattlePage.joinButtonsName, "createGroupJoin0");
        JobHarness.until("the team's join page", 5000, () -> BattlePage.phase == 1 && BattlePage.localRole == 5);
        assertEquals(201, BattlePage.challengeId);
        // its buttons read one word each: Join (the image's) and 刷新
        assertEquals("", ButtonUi.CacheManager.widget("creategroup_join").text);
        assertEquals("\u5237\u65b0", ButtonUi.CacheManager.widget("creategroup_refresh").text);

        // join: the general chosen from the player's fief goes to the team
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.choose(BattlePage.createGroupCom, 0);
        openFirstFief();
        // the march panel left open past the team page's silent refresh (20 s without activity) before
        // its OK: the march's own refresh still brings the team page, not the march panel again
        JobHarness.passTime(21000);
        sendFromFief();
        JobHarness.until("the team page of a member", 5000,
                () -> BattlePage.phase == 1 && BattlePage.localRole == 4 && BattlePage.copyMode == 1);
        assertArrayEquals(new String[] {"Liu Bei", RoleData.name}, BattlePage.memberNames);
        // each member's grade, which the page draws as "name(grade级)": both are grade 1
        assertArrayEquals(new byte[] {1, 1}, BattlePage.flagBytes);
        assertEquals(List.of(leader, me), JobHarness.field(team, "members"));
    }

    /**
     * A new player whose general leads 5 militia and who has won the first chapter (the server's
     * record), so the second chapter's team copies are open to him. Returns the server's role.
     */
    @SuppressWarnings("unchecked")
    static Object pastFirstChapter(String account) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        JobHarness.runFor(500);
        Object me = JobHarness.serverRole(account);
        Set<Short> won = new HashSet<>();
        for (short n = 101; n <= 110; n++) {
            won.add(n);
        }
        ((Map<Long, Set<Short>>) JobHarness.field(Class.forName("server.Dungeon"), "CLEARED"))
                .put((Long) JobHarness.field(me, "id"), won);
        return me;
    }

    /** From the fief chooser (waited for): the first fief's first general sent, the expedition confirmed. */
    static void sendFirstGeneral() {
        openFirstFief();
        sendFromFief();
    }

    /** From the fief's generals (openFirstFief): the first general sent, the expedition confirmed. */
    static void sendFromFief() {
        DungeonMemberSendJobTest.tapRow(AttackPanel.listId, 0);
        JobHarness.tapItem(AttackPanel.listId, "expedGene_exped");
        JobHarness.until("the expedition's info", 5000, () -> AttackPanel.pageState == 0);
        JobHarness.runFor(300);
        JobHarness.tapItem("expedinfo", "exped_sure");
    }

    /** From the fief chooser (waited for): the first fief's generals, the expedition page. */
    static void openFirstFief() {
        JobHarness.until("the fief chooser", 5000, () -> AttackPanel.pageState == 9);
        JobHarness.runFor(500);
        DungeonMemberSendJobTest.tapRow("adjust", 0);
        JobHarness.until("the fief's generals", 3000, () -> AttackPanel.pageState == 8);
        JobHarness.runFor(300);
    }
}
