package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.GameData.GameUtil;

/**
 * A new player whose general leads militia opens the world map's expedition, Bandits: the camps
 * near his city (8195). He taps the second camp's row: the camp's page beside the list shows it;
 * Down and OK choose the third; a tap on the second again, and its 剿灭 sends his general against
 * that camp, not the first.
 */
class BanditCampChoiceJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the list's row k (its portrait, at the row's left), until the camp's page shows it. */
    static void tapCamp(int k) {
        int[] list = CityBattleScreen.getTabIndexArray("point");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.getItemY("point", k) - list[4] + 30);
        JobHarness.until("camp " + k + " chosen", 3000, () -> AttackPanel.selectedIndex == k);
    }

    @Test
    void playerChoosesTheCampHeAttacks() {
        JobHarness.newPlayer("bandit1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        ArmyRecallJobTest.openExpedition();
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.until("the bandit camps", 5000, () -> AttackPanel.menuMode == 0 && AttackPanel.count > 2
                && CityBattleScreen.registeredCount == 0);
        JobHarness.runFor(300);
        assertEquals(0, AttackPanel.selectedIndex);
        tapCamp(1);
        // the keys: Down to the third row, OK chooses it
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("camp 2 chosen", 3000, () -> AttackPanel.selectedIndex == 2);
        tapCamp(1);
        long camp = AttackPanel.targetIds[1];
        // its 剿灭, his general, the expedition's info and sure: the march goes to that camp
        ArmyRecallJobTest.chosenCampWithFirstGeneral();
        ArmyRecallJobTest.confirmMarch();
        List<?> marches = (List<?>) JobHarness.field(JobHarness.serverRole("bandit1"), "marches");
        assertEquals(1, marches.size());
        assertEquals(camp, JobHarness.field(marches.get(0), "targetId"));
    }
}
