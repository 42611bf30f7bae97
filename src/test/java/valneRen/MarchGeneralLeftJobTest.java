package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A march of two generals against a bandit camp (the player's first general and a second of his
 * fief, each leading militia): the march menu's generals tab lists both; the second recalled from
 * his row's popup (5414), the list is made again with the one left in the march (its rows emptied
 * and added again when the march's generals change).
 *
 * Gap: a new player has one general, so the second is put in his fief on the server.
 */
class MarchGeneralLeftJobTest {

    static final long SECOND = 780001L;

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
    void recallOfOneGeneralLeavesTheOtherListed() {
        JobHarness.newPlayer("marchleft1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("marchleft1");
        List<Object> generals = (List<Object>) JobHarness.field(role, "generals");
        Object first = generals.get(0);
        JobHarness.setField(first, "soldiers", 5);
        Object second = GeneralRescueJobTest.general(SECOND, "Second");
        JobHarness.setField(second, "fiefId", JobHarness.field(first, "fiefId"));
        JobHarness.setField(second, "soldiers", 5);
        generals.add(second);
        JobHarness.logInAgain("marchleft1", "secret123");
        JobHarness.intoOwnFief();
        ArmyRecallJobTest.openExpedition();
        ArmyRecallJobTest.campWithFirstGeneral();
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30 + CityBattleScreen.getEntryOffset("NewExpedionGeneralLable", 1));
        JobHarness.until("the second general chosen", 3000, () -> AttackPanel.expedIds[1] != 0);
        ArmyRecallJobTest.confirmMarch();
        JobHarness.tapRect(DrawHelper.buttonRect(0, 1));
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
        MarchMenuJobTest.openGeneralsTab();
        JobHarness.until("both listed", 3000, () -> GameUtil.countItems("adjust") == 2);
        int row = AttackPanel.expedIds2[0] == SECOND ? 0 : 1;
        // his row's popup, its recall, confirmed: the march goes on with the first general alone
        int[] list = CityBattleScreen.getTabIndexArray("adjust");
        JobHarness.tap(list[0] + 20, list[1] + 10 + GameUtil.getItemY("adjust", row));
        JobHarness.until("the row's popup", 3000, () -> AttackPanel.pageState == 12);
        ArmyRecallJobTest.tapMenuItem("statecompop", "solecallback");
        JobHarness.until("the recall's confirm", 3000, () -> AttackPanel.pageState == 7);
        JobHarness.closeMessage();
        JobHarness.until("him home", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "away")).containsKey(SECOND));
        JobHarness.until("the list made again", 5000, () -> AttackPanel.expedIds2.length == 1 && GameUtil.countItems("adjust") == 1);
        assertArrayEquals(new long[] {(Long) JobHarness.field(first, "id")}, AttackPanel.expedIds2);
    }
}
