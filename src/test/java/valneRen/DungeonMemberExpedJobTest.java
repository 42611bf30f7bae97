package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;

/**
 * A member of another lord's team who has sent no generals yet: the team page (round state,
 * localRole 3) offers the expedition button; tapping it opens the choice of a fief's generals
 * (AttackPanel.setupExped(null, 14, ..) -> showAdjustPanel, drawn by drawGarrisonPanel), which
 * lists the player's fief with its flag by the fief's level (CityBattleScreen.slotTypes).
 * Set up on the server as DungeonTeamJobTest: Liu Bei's team and the player's place in it.
 * Next, not reached yet: a tap on the fief's row picks it only once WidgetManager's sliderValue is
 * the list's input poll (asked for: asks/garrison10-widgetmanager.patch); the expedition form that
 * follows (pageState 8, drawTeamPanel) then reads AttackPanel.cmdName, which only the sweep sets.
 */
class DungeonMemberExpedJobTest {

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
    void memberOpensTheFiefChooser() throws Exception {
        JobHarness.newPlayer("member1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        JobHarness.runFor(500);
        Object me = JobHarness.serverRole("member1");
        Object leader = DungeonTeamJobTest.otherLord("Liu Bei", 150, 100);
        Object team = DungeonTeamJobTest.dungeon("open", leader, (short) 101);
        assertNull(DungeonTeamJobTest.dungeon("join", me, (short) 101, JobHarness.field(team, "id")));

        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the team page", 5000, () -> BattlePage.phase == 1 && BattlePage.copyMode == 1);
        assertEquals(3, BattlePage.localRole);
        JobHarness.runFor(300);
        // the buttons' row (focus 3), its first button
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.choose(BattlePage.createGroupCom, 0);
        JobHarness.until("the fief chooser", 5000, () -> AttackPanel.pageState == 9);
        JobHarness.runFor(500);
        assertEquals(1, CityBattleScreen.countFilledSlots("adjust"));
        int idx = CityBattleScreen.indexOfSlot(CityBattleScreen.getActiveTimes()[0]);
        // the fief's flag by its level (getSlotCost(0, level)), as the fief lists draw it
        assertEquals(CityBattleScreen.itemLevels[idx], CityBattleScreen.slotTypes[idx]);
        // the fief's one general can march
        assertEquals(1, AttackPanel.colorPalette[0]);
    }
}
