package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * Military -> Wounded, the militia's row tapped: its menu (Heal all, Heal, Dismiss, 返回, Help); its Help brings
 * the tip panel, whose OK closes it to the page; its Heal all brings the cost box of that row's wounded, whose
 * copper heal heals them, and the wounded page answers again.
 */
class WoundedRowHealJobTest {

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
    void playerHealsARowFromItsMenu() {
        JobHarness.newPlayer("woundrow1", "secret123");
        JobHarness.skipGuide();
        Object fief = HealJobTest.marchHomeWounded("woundrow1");
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        ArmyRecallJobTest.backToFief();
        HealJobTest.openWoundedTab();
        int[] list = CityBattleScreen.getTabIndexArray("woundlist");
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 20);
        JobHarness.until("the row's menu", 5000, () -> BuildPage.scrollOffset3 == 6);
        // its Help: the tip panel, whose OK closes it to the page, which answers again
        ArmyRecallJobTest.tapMenuItem("statecompop", "woundpop_illu");
        JobHarness.until("the tip panel", 5000, () -> BuildPage.scrollOffset3 == 4);
        JobHarness.tapRect(BuildPage.hitRect);
        JobHarness.until("the tip panel closed", 5000, () -> BuildPage.pendingAction == 0);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 20);
        JobHarness.until("the row's menu again", 5000, () -> BuildPage.scrollOffset3 == 6);
        ArmyRecallJobTest.tapMenuItem("statecompop", "woundpop_healall");
        JobHarness.until("the cost box", 5000, () -> CityBattleScreen.getItemCount("healSoldier") > 0);
        BuildJobTest.tapCommand("healSoldier", "healSoldier_heal");
        JobHarness.until("the heal's answer", 5000, () -> wounded.isEmpty());
        JobHarness.until("the wounded page again", 5000, () -> BuildPage.pendingAction == 0);
        assertEquals(12, PageMain.getStatus());
    }
}
