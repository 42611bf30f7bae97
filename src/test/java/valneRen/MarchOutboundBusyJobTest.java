package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * A new player whose general leads militia sends him against the nearest bandit camp, then opens the
 * camp's 剿灭 again while the march is on its way out: a tap on his general's row gives 提示将领忙 and
 * chooses no one (the march's answer carries no general; his record, away, follows it).
 */
class MarchOutboundBusyJobTest {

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
    void generalOnHisWayOutIsNotSentAgain() {
        JobHarness.newPlayer("outbound1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        ArmyRecallJobTest.openExpedition();
        ArmyRecallJobTest.campWithFirstGeneral();
        ArmyRecallJobTest.confirmMarch();
        // the answer's message, the march's menu and its return: the camps again
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the march's menu", 3000, () -> !DrawHelper.dialogShowing && AttackPanel.pageState == 11);
        JobHarness.tapRect(AttackPanel.expedMenuSizes);
        JobHarness.until("the camps", 3000, () -> AttackPanel.state == 0 && AttackPanel.count > 0
                && CityBattleScreen.registeredCount == 0);
        JobHarness.tap(CityBattleScreen.lookupValue("point", "NewExpeditionjiaomie") + 5,
                CityBattleScreen.findIdByPair("point", "NewExpeditionjiaomie") + 5);
        JobHarness.until("the expedition's generals", 5000, () -> ArmyRecallJobTest.noPressLit()
                && CityBattleScreen.countFilledSlots("NewExpedionGeneralLable") > 0);
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        JobHarness.until("the tip", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), DrawHelper.message);
        assertEquals(0L, AttackPanel.expedIds[0]);
    }
}
