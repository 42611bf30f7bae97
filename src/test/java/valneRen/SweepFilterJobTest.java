package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.gameHD.AutoConfigPage;

/**
 * On the sweep page (SweepJobTest's way: a VIP player of level 3 whose general leads 5 militia)
 * the player taps the settings button: the bandit filter page asks for its filters (25221) and
 * lists the kinds of thief camp and the battle reports' row, none checked. He checks the second
 * kind and the reports' row and confirms: the save (25222) carries the ids checked and the server
 * stand-in keeps them. He goes back to the sweep page; opened again, the filter page shows them
 * checked.
 * Nothing is ever charged on the server stand-in (payment answers unpaid), so the test gives the
 * server's role the VIP level a paying account would have.
 */
class SweepFilterJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the sweep page: its settings button, then the filter page once its filters have come. */
    private static void openFilterPage() {
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_set");
        JobHarness.until("the filter page", 5000, () -> AutoConfigPage.saveCounter == 1 && AutoConfigPage.phase == 1);
        JobHarness.runFor(300);
    }

    /** Taps row i of the filter list. */
    private static void tapRow(int i) {
        int[] list = CityBattleScreen.getTabIndexArray(AutoConfigPage.listId);
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset(AutoConfigPage.listId, i) - list[4] + 8);
        JobHarness.runFor(300);
    }

    @Test
    void vipPlayerChecksFiltersAndFindsThemAgain() throws Exception {
        JobHarness.newPlayer("filter1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        VipConfigJobTest.serverVipLevel("filter1", 3);
        SweepJobTest.openSweepPage();

        openFilterPage();
        assertEquals(3, AutoConfigPage.itemDescs.length);
        assertArrayEquals(new boolean[]{false, false, false}, AutoConfigPage.checkedFlags);
        assertFalse(AutoConfigPage.checkFlag);

        tapRow(1);
        assertArrayEquals(new boolean[]{false, true, false}, AutoConfigPage.checkedFlags);
        JobHarness.tapGroupButton("autoHitbanditSet", "autoHitbanditSet_mailSet");
        assertTrue(AutoConfigPage.checkFlag);
        JobHarness.tapGroupButton("autoHitbanditSet", "autoHitbanditSet_sure");
        JobHarness.until("the save's answer", 5000, () -> AutoConfigPage.loadTime > 0L && AutoConfigPage.hitFlag == 0);
        Map<?, ?> options = (Map<?, ?>) JobHarness.field(JobHarness.serverRole("filter1"), "vipOptions");
        assertArrayEquals(new int[]{1, 3}, (int[]) options.get((short) 8));

        JobHarness.tapGroupButton("autoHitbanditSet", "autoHitbanditSet_return");
        JobHarness.until("back on the sweep page", 3000, () -> AutoConfigPage.saveCounter == 0);
        JobHarness.runFor(300);
        openFilterPage();
        assertArrayEquals(new boolean[]{false, true, false}, AutoConfigPage.checkedFlags);
        assertTrue(AutoConfigPage.checkFlag);
    }
}
