package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattlePage;
import valneRen.game.GameData;

/**
 * The leader of a dungeon team (DungeonCreateJobTest's steps) taps a member's column: the member
 * page (copyMode 4) shows one tab a member on the bottom row (BattlePage.drawSelectList) and, at
 * the row's right clear of the tabs, the page's own buttons (copyKey: info, return); its return
 * brings the team page back.
 * Liu Bei then joins the team with two generals (the stand-in's team, the team page's 刷新): the
 * member page opened again lists the player's one general, Liu Bei's tab his two, the player's tab
 * his one again (the list filled anew for each member), and its return brings the team page back
 * again.
 */
class DungeonMemberTabsJobTest {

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
    void memberPageReturnsWhileTabsShow() throws Exception {
        JobHarness.newPlayer("tabs1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        DungeonCreateJobTest.openTeam();
        JobHarness.runFor(300);
        JobHarness.tapRect(BattlePage.barRect);
        JobHarness.until("the member page", 3000, () -> BattlePage.copyMode == 4);
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title tab's word");
        assertTrue(CityBattleScreen.findIdByPair(BattlePage.detailCom, BattlePage.detailCom + "0") > 0);
        JobHarness.tapItem(BattlePage.copyKey, "copymember_return");
        JobHarness.until("the team page", 3000, () -> BattlePage.copyMode == 1);
        assertEquals(2, BattlePage.localRole);

        Object leader = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        Object second = JobHarness.make("server.World$General");
        JobHarness.setField(second, "name", "Zhang Fei");
        JobHarness.setField(second, "attack", 120);
        JobHarness.setField(second, "soldiers", 80);
        ((List<Object>) JobHarness.field(leader, "generals")).add(second);
        Object team = DungeonTeamJobTest.dungeon("teamOf", JobHarness.serverRole("tabs1"));
        ((List<Object>) JobHarness.field(team, "members")).add(leader);
        DungeonTeamJobTest.send(team, leader);
        JobHarness.runFor(1000);
        JobHarness.tapItem(BattlePage.createGroupCom, "creategroup_refresh");
        JobHarness.until("both members", 5000, () -> BattlePage.memberNames != null && BattlePage.memberNames.length == 2);
        JobHarness.runFor(300);
        JobHarness.tapRect(BattlePage.barRect);
        JobHarness.until("the member page again", 3000, () -> BattlePage.copyMode == 4);
        JobHarness.runFor(300);
        assertEquals(0, BattlePage.columnX);
        assertEquals(1, GameData.GameUtil.getRecordCount(BattlePage.countKey), "the player's general listed");
        JobHarness.tapItem(BattlePage.detailCom, BattlePage.detailCom + "1");
        JobHarness.runFor(300);
        assertEquals(1, BattlePage.columnX);
        assertEquals(2, GameData.GameUtil.getRecordCount(BattlePage.countKey), "Liu Bei's generals listed");
        JobHarness.tapItem(BattlePage.detailCom, BattlePage.detailCom + "0");
        JobHarness.runFor(300);
        assertEquals(0, BattlePage.columnX);
        assertEquals(1, GameData.GameUtil.getRecordCount(BattlePage.countKey), "the player's general listed again");
        JobHarness.tapItem(BattlePage.copyKey, "copymember_return");
        JobHarness.until("the team page again", 3000, () -> BattlePage.copyMode == 1);
    }
}
