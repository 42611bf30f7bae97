package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * A member of another lord's team sends his general: from the team page's expedition button the
 * fief chooser (pageState 9) opens, the player's fief listed with its flag by the fief's level
 * (CityBattleScreen.slotTypes); a tap on the fief's row picks it and the choice of its generals
 * (pageState 8: drawExpedPanel's list, drawn by drawTeamPanel, polled by handleChooseGeneral)
 * lists the fief's general; a tap on his row chooses him, the expedition button asks for the
 * expedition's info (5408) and its confirm button sends him (5410, stubs/server/DungeonMarch.java):
 * the server's team holds him, and the team page, refreshed (6454), shows him in the player's
 * column with the buttons of a member who has sent (localRole 4).
 * Set up on the server as DungeonTeamJobTest: Liu Bei's team and the player's place in it (joining
 * from the team list: DungeonJoinTeamJobTest).
 */
class DungeonMemberSendJobTest {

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
    void memberSendsHisGeneral() throws Exception {
        Object team = toGeneralChoice("member2");
        Object me = JobHarness.serverRole("member2");
        List<?> generals = (List<?>) JobHarness.field(me, "generals");
        assertEquals(1, AttackPanel.armyIds2.length);
        assertEquals(1, CityBattleScreen.countFilledSlots(AttackPanel.listId));
        // the expedition button with no general chosen: the tip (提示选择将领); the button's focus
        // frame goes with its press, none is left over the tip nor after its OK
        JobHarness.tapItem(AttackPanel.listId, "expedGene_exped");
        JobHarness.until("the tip", 3000, () -> DrawHelper.dialogShowing);
        assertFalse(DrawHelper.focused);
        JobHarness.runFor(300);
        JobHarness.closeMessage();
        JobHarness.until("the tip closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.focused);

        tapRow(AttackPanel.listId, 0);
        assertEquals(AttackPanel.armyIds2[0], AttackPanel.candidateIds[0]);
        JobHarness.tapItem(AttackPanel.listId, "expedGene_exped");
        JobHarness.until("the expedition's info", 5000, () -> AttackPanel.pageState == 0);
        JobHarness.runFor(300);
        JobHarness.tapItem("expedinfo", "exped_sure");
        JobHarness.until("the team page again", 5000,
                () -> BattlePage.phase == 1 && BattlePage.localRole == 4);

        @SuppressWarnings("unchecked")
        List<?> sent = ((Map<Long, List<?>>) JobHarness.field(team, "sent")).get(JobHarness.field(me, "id"));
        assertEquals(generals, sent);
        int mine = java.util.Arrays.asList(BattlePage.memberNames).indexOf(RoleData.name);
        assertArrayEquals(new String[] {(String) JobHarness.field(generals.get(0), "name")}, BattlePage.itemNames[mine]);
        assertEquals(69, PageMain.getStatus());
    }

    /**
     * A new player whose general leads 5 militia, in Liu Bei's team (set up on the server): from
     * the team page's expedition button and the fief chooser's row, the choice of his fief's
     * generals (pageState 8). Returns the server's team.
     */
    static Object toGeneralChoice(String account) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        JobHarness.runFor(500);
        Object me = JobHarness.serverRole(account);
        Object leader = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        Object team = DungeonTeamJobTest.dungeon("open", leader, (short) 201);
        assertNull(DungeonTeamJobTest.dungeon("join", me, (short) 201, JobHarness.field(team, "id")));

        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the team page", 5000, () -> BattlePage.phase == 1 && BattlePage.copyMode == 1);
        DungeonTeamJobTest.closeRefreshBox();
        assertEquals(3, BattlePage.localRole);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.choose(BattlePage.createGroupCom, 0);
        JobHarness.until("the fief chooser", 5000, () -> AttackPanel.pageState == 9);
        JobHarness.runFor(500);
        assertEquals(1, CityBattleScreen.countFilledSlots("adjust"));
        int idx = CityBattleScreen.indexOfSlot(CityBattleScreen.getActiveTimes()[0]);
        // the fief's flag by its level (getSlotCost(0, level)), as the fief lists draw it
        assertEquals((byte) CityBattleScreen.fiefLevels[idx], CityBattleScreen.slotTypes[idx]);
        // the fief's one general can march
        assertEquals(1, AttackPanel.colorPalette[0]);
        tapRow("adjust", 0);
        JobHarness.until("the fief's generals", 3000, () -> AttackPanel.pageState == 8);
        JobHarness.runFor(300);
        return team;
    }

    /** Taps row {@code row} of a CityBattleScreen item list. */
    static void tapRow(String list, int row) {
        int[] r = CityBattleScreen.findEntryByName(list);
        JobHarness.tap(r[0] + 20, r[1] + CityBattleScreen.getEntryOffset(list, row) + 20);
    }
}
