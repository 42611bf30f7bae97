package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.BattleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A new player holding a recall order (召回令, prop 714) sends his general out and, on the fief
 * page's garrison list (Military -> Garrison), calls him back from his row's popup ("call",
 * confirmed: 5414, BuildPage.countFormations with AttackPanel.dataVersion 6): free the first time.
 * Out again, called back the same day: the server refuses (0xe3) and the fief page shows the
 * order's dialog (hudState 13): within the hour the order cannot be used yet; its OK closes it.
 */
class FiefRecallOrderJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief's garrison list: the general's row, its popup's "call", confirmed. */
    private static void callBack() {
        JobHarness.until("the garrison list", 5000, () -> BuildPage.pendingAction == 0 && BuildPage.pageIndex == 5
                && GameUtil.listSize("garrison") > 0);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.getTabIndexArray("garrison");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.itemY("garrison", 0) - list[4] + 10);
        JobHarness.until("the row's popup", 3000, () -> BuildPage.pendingAction == 6 && BuildPage.hudState == 10);
        JobHarness.runFor(300);
        ArmyRecallJobTest.tapMenuItem("statecompop", "call");
        JobHarness.until("the call back's confirm", 3000, () -> BuildPage.hudState == 6 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
    }

    @Test
    void aGeneralCalledBackTheSameDayFromTheFiefPageTakesARecallOrder() {
        JobHarness.newPlayer("fiefcall1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("fiefcall1");
        @SuppressWarnings("unchecked")
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(role, "items");
        synchronized (JobHarness.server) {
            items.put(714L, 1);
        }
        @SuppressWarnings("unchecked")
        Map<Long, Long> away = (Map<Long, Long>) JobHarness.field(role, "away");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        JobHarness.openGarrisonTab();
        callBack();
        // answered with the day's call-backs: his own row (the one a refusal looks up)
        JobHarness.until("the free call back", 5000, () -> !away.containsKey(general) && BuildPage.pendingAction == 0
                && BattleData.findStoredItemIndex(general) >= 0);
        // out again (as the march sent him), called back the same day: refused, the order not usable within the hour
        synchronized (JobHarness.server) {
            away.put(general, JobHarness.serverNow() + 3600 * 1000);
        }
        callBack();
        JobHarness.until("the order's dialog", 5000, () -> BuildPage.pendingAction == 6 && BuildPage.hudState == 13
                && DrawHelper.dialogShowing);
        ArmyRecallOrderJobTest.assertOrderText(3191, "re_\u4e0d\u53ef\u53ec\u56de\u4ee4\u63d0\u793a");
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the garrison list", 3000, () -> BuildPage.pendingAction == 0);
        assertTrue(away.containsKey(general));
    }
}
