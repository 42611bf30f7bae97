package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;

/**
 * A player whose general leads soldiers opens a team of the dungeon's first stage the player's
 * way: on the dungeon page (battle info's campaign row) he enters the stage (the copy table names
 * no scripts for it: the empty resource list is fetched, afterAction 12 -> 11 -> 3), marks his
 * general on the stage panel's expedition form and attacks; the expedition info (5408) is
 * confirmed and the dungeon expedition (kind 14, 5410, team -1) opens a team of the copy on the
 * server, led by him with his general sent; the round state (9) brings the leader's team page,
 * ready to start (the copy table, /script/scriptCopy.sc, gives the first chapter's stages one
 * member). Those stages are a single player's (battleType 0), so the stage panel offers no team
 * menu; the team copies (the second chapter, open once the first is won) list their teams to join
 * (DungeonJoinTeamJobTest).
 */
class DungeonCreateJobTest {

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
    void playerOpensATeamWithHisGeneral() throws Exception {
        JobHarness.newPlayer("create1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        openTeam();
        // the team page's title tab reads its word (dark ink)
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        assertEquals(0, BattlePage.battleType);
        assertEquals(2, BattlePage.localRole);
        assertEquals(101, BattlePage.challengeId);
        assertArrayEquals(new String[] {RoleData.name}, BattlePage.memberNames);
        Object me = JobHarness.serverRole("create1");
        Object team = DungeonTeamJobTest.dungeon("teamOf", me);
        assertEquals(List.of(me), JobHarness.field(team, "members"));
        Object general = ((List<?>) JobHarness.field(me, "generals")).get(0);
        assertEquals(List.of(general), ((Map<?, ?>) JobHarness.field(team, "sent")).get(JobHarness.field(me, "id")));
    }

    /** From the fief page: Battle -> campaign dungeon, its campaign row, the first stage entered: its panel. */
    static void toStagePanel() {
        JobHarness.runFor(500);
        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the dungeon page", 5000, () -> PageMain.getStatus() == 69 && BattlePage.itemNames2 != null);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("ChooseCrossEnterCMD", "ChooseCrossEnterCMD0");
        JobHarness.until("the stage panel", 10000, () -> BattlePage.afterAction == 3 && AttackPanel.generalCount > 0);
        JobHarness.runFor(500);
    }

    /**
     * From the fief page: Battle -> campaign dungeon, its campaign row, the first stage entered,
     * the first general marked and the attack confirmed: the leader's team page.
     */
    static void openTeam() {
        toStagePanel();
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        assertEquals(1, AttackPanel.countActive());
        JobHarness.tapGroupButton(BattlePage.battleButtonsKey, "attaclk");
        JobHarness.until("the expedition info", 5000, () -> CityBattleScreen.findIdByPair("expedinfo", "exped_sure") > 0);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.lookupValue("expedinfo", "exped_sure") + 5,
                CityBattleScreen.findIdByPair("expedinfo", "exped_sure") + 5);
        JobHarness.until("the team page", 5000, () -> BattlePage.phase == 1 && BattlePage.copyMode == 1);
        DungeonTeamJobTest.closeRefreshBox();
    }
}
