package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;

/**
 * A new player sends his general with his 11 militia against a bandit camp (ArmyRecallJobTest's
 * steps) and waits on his fief page. The march arrives and its battle costs soldiers: his general's
 * record (the generals page, the HUD and the expedition read it) shows the soldiers the server
 * left him; the march comes home: the record shows him free again. The march's times are brought
 * forward on the server (MarchEndJobTest.timeComes); the client learns each change from the server's
 * own push.
 */
class GeneralsAfterFightJobTest {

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
    void generalsRecordFollowsTheBattleAndTheReturn() {
        JobHarness.newPlayer("afterfight1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(11);
        Object role = JobHarness.serverRole("afterfight1");
        long id = (Long) ((List<?>) JobHarness.field(((List<?>) JobHarness.field(role, "marches")).get(0), "generals")).get(0);
        Object general = ((List<?>) JobHarness.field(role, "generals")).stream()
                .filter(g -> (Long) JobHarness.field(g, "id") == id).findFirst().get();
        ArmyRecallJobTest.backToFief();
        assertEquals(11, AwardPanel.getValueByKey(id));
        // it arrives: the battle cost him soldiers, his record says how many he has left
        MarchEndJobTest.battleFought("afterfight1");
        int left = (Integer) JobHarness.field(general, "soldiers");
        assertTrue(left < 11, "the battle cost soldiers");
        JobHarness.until("his soldiers after the battle", 5000, () -> AwardPanel.getValueByKey(id) == left);
        assertEquals(1, AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)));
        // it comes home: free again
        MarchEndJobTest.timeComes("afterfight1", "back");
        JobHarness.until("his return", 5000, () -> AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)) == 0);
        assertEquals(left, AwardPanel.getValueByKey(id));
    }
}
