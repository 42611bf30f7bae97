package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ArmyListPage;

/**
 * The other side of the garrison page's row popup (ArmyGarrisonSendJobTest): a new player sends
 * his general against a bandit camp (ArmyRecallJobTest's steps); on the army list's garrison tab
 * his fief's garrison is away, not in battle (its popup: call back, check); its check lists the
 * general, whose row offers "back" instead of "send": the single recall (5414 kind 0 with the
 * general's id) has the server count him home.
 */
class ArmyGarrisonBackTest {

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
    void playerCallsOneGeneralBackFromAnAwayGarrison() {
        JobHarness.newPlayer("armyback1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        Object role = JobHarness.serverRole("armyback1");
        long general = (Long) ((List<?>) JobHarness.field(((List<?>) JobHarness.field(role, "marches")).get(0),
                "generals")).get(0);
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();
        RankingsKindsJobTest.tapTab("menu", 3);
        JobHarness.until("the garrison tab", 3000, () -> ArmyListPage.curTab == 3);
        JobHarness.runFor(300);
        ArmyRowActionsJobTest.tapFirstRow();
        assertEquals(2, ArmyListPage.actionType);
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_garcheck");
        assertEquals(4, ArmyListPage.state);
        assertArrayEquals(new long[] {general}, ArmyListPage.armyIds);
        int[] list = CityBattleScreen.getTabIndexArray("army");
        JobHarness.tap(list[0] + 30, list[1] + CityBattleScreen.getSlotOffset("army", 0) + 10);
        String[] items = CityBattleScreen.commandItems[CityBattleScreen.findKeyIndex("statecompop")];
        assertArrayEquals(new String[] {"actionpop_back", "actionpop_return"}, Arrays.copyOf(items, 2));
        assertTrue(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_back");
        JobHarness.until("the recall's answer", 5000,
                () -> !((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general));
    }
}
