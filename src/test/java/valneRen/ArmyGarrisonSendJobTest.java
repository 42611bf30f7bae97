package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.ArmyListPage;
import valneRen.game.BuildPage;

/**
 * A new player, his general at home in his fief, opens his fief's row on the garrison tab of the
 * army list (ArmyGarrisonHomeJobTest) and its check: the garrison page lists the fief's generals
 * (BattleData.detectMembers by the garrison row, from 5632's garrison rows); his general's row
 * offers "send" (a garrison at home), which opens the choice of where to send him: his fief.
 */
class ArmyGarrisonSendJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSendsAGeneralFromHisFiefsGarrison() {
        JobHarness.newPlayer("armysend1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("armysend1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        long fief = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(0), "id");
        ArmyGarrisonHomeJobTest.openHomeGarrison();
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_garcheck");
        assertEquals(4, ArmyListPage.state);
        assertArrayEquals(new long[] {general}, ArmyListPage.armyIds);
        // his general's row: its popup offers "send"
        int[] list = CityBattleScreen.getTabIndexArray("army");
        JobHarness.tap(list[0] + 30, list[1] + CityBattleScreen.getSlotOffset("army", 0) + 10);
        assertEquals(2, ArmyListPage.commandStep);
        assertEquals(general, ArmyListPage.armyIdSelected);
        String[] items = CityBattleScreen.commandItems[CityBattleScreen.findKeyIndex("statecompop")];
        assertArrayEquals(new String[] {"actionpop_send", "actionpop_return"}, Arrays.copyOf(items, 2));
        // "send": the choice of where to send him, his fief among the places
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_send");
        assertEquals(4, ArmyListPage.commandStep);
        assertEquals(1, ArmyListPage.returnFlag);
        assertEquals(0, BuildPage.listMode);
        assertEquals(fief, BuildPage.itemIds[0]);
    }
}
