package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.game.BattleScreen;

/**
 * A new player's general leads 5 soldiers of cavalry (his soldier type set in the stand-in's state)
 * against a bandit camp (ArmyRecallJobTest's steps); the march arrives and the army list's "battle
 * info" opens the battle page (6422, MarchBattleSceneJobTest's steps): his troop there is his 5
 * cavalry, facing a troop of its type (it was a troop of militia as many as the attack's power).
 */
class MarchBattleTroopsJobTest {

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
    void battlePageShowsTheSentGeneralsTroop() {
        JobHarness.newPlayer("marchtroop1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        Object role = JobHarness.serverRole("marchtroop1");
        JobHarness.setField(((List<?>) JobHarness.field(role, "generals")).get(0), "soldierType", (short) 3);
        ArmyRecallJobTest.sendMarch();
        ArmyRecallJobTest.backToFief();
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length > 0);
        MarchEndJobTest.timeComes("marchtroop1", "arrive");
        JobHarness.until("the arrival", 5000, () -> BattleData.getState(0) == 1);
        JobHarness.runFor(500);
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_infoBattle");
        JobHarness.until("the battle page (6422)", 5000, () -> PageMain.getStatus() == 14);
        assertArrayEquals(new short[] {3, 3}, (short[]) JobHarness.field(BattleScreen.class, "types"));
        assertEquals(5, ((int[]) JobHarness.field(BattleScreen.class, "counts"))[0]);
    }
}
