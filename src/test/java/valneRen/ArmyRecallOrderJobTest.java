package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;

/**
 * A new player holding a recall order (召回令, prop 714) calls his fief's garrison back from the army
 * list's garrison tab (ArmyRowActionsJobTest's steps): free the first time (5414, answered by
 * AttackPanel.onRecallPacket with the day's call-backs). He sends the general out again and calls
 * back again: within the day the server refuses (0xe3) and the garrison page shows the order's
 * dialog (mode 6): within the hour it tells the order cannot be used yet. An hour and more later
 * (both records set back two hours) it offers the order; taken, the recall goes again with the
 * order, which the server uses up.
 */
class ArmyRecallOrderJobTest {

    static final long HOURS_2 = 2L * 3600 * 1000;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the army list's garrison tab, his fief's popup, call back, confirmed. */
    private static void callBack() {
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();
        RankingsKindsJobTest.tapTab("menu", 3);
        JobHarness.until("the garrison tab", 3000, () -> ArmyListPage.curTab == 3);
        JobHarness.runFor(300);
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_callback");
        JobHarness.closeMessage();
    }

    /** The order's dialog over the garrison page, with the text of this entry. */
    private static void orderDialog(int text, String key) {
        JobHarness.until("the order's dialog", 5000, () -> ArmyListPage.state == 4 && ArmyListPage.deployMode == 6
                && ArmyListPage.commandStep == 6 && DrawHelper.dialogShowing);
        assertOrderText(text, key);
    }

    /** The order's dialog says this entry's text, with the order's name (prop 714). */
    static void assertOrderText(int text, String key) {
        String name = valneRen.game.GameData.GameUtil.getText(714);
        assertEquals(CityBattleScreen.localize(text, key, new String[][] {{"\u9053\u5177\u540d", name}}), DrawHelper.messageText);
    }

    @Test
    void aGarrisonCalledBackTheSameDayTakesARecallOrder() {
        JobHarness.newPlayer("callorder1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("callorder1");
        @SuppressWarnings("unchecked")
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(role, "items");
        items.put(714L, 1);
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        ArmyRecallJobTest.sendMarch(5);
        callBack();
        JobHarness.until("the free call back", 5000, () -> marches.isEmpty() && ArmyListPage.state == 0);
        short[] exit = ArmyListPage.exitRect;
        JobHarness.tap(exit[0] + exit[2] / 2, exit[1] + exit[3] / 2);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int k = 0; k < 3 && FiefMapPage.state != 0; k++) {
            JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        }
        // out again, called back the same day: refused, the order not usable within the hour
        ArmyRecallJobTest.sendMarch();
        callBack();
        orderDialog(3191, "re_\u4e0d\u53ef\u53ec\u56de\u4ee4\u63d0\u793a");
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the garrison page", 3000, () -> ArmyListPage.commandStep == 0);
        assertEquals(1, marches.size());
        // two hours later: the order offered, taken: the recall with the order, which is used up
        @SuppressWarnings("unchecked")
        Map<Long, Long> callBacks = (Map<Long, Long>) JobHarness.field(role, "callBacks");
        callBacks.replaceAll((fief, t) -> t - HOURS_2);
        BattleData.itemObtainTimes[0] -= HOURS_2;
        short[] all = ArmyListPage.attackButtonRect;
        JobHarness.tap(all[0] + all[2] / 2, all[1] + all[3] / 2);
        JobHarness.until("the call back's confirm", 3000, () -> ArmyListPage.commandStep == 3);
        JobHarness.closeMessage();
        orderDialog(3190, "re_\u53ec\u56de\u4ee4\u63d0\u793a");
        JobHarness.closeMessage();
        JobHarness.until("the recall with the order", 5000, () -> marches.isEmpty());
        assertFalse(items.containsKey(714L));
    }
}
