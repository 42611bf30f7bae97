package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;

/**
 * A player uses a war manual (prop 104) from the depot's treasures: the server raises his
 * general's level, and the client takes the general's new record (4649 pushed after the use's
 * reply), so the generals page shows the new level without a new login.
 */
class DepotManualLevelJobTest {

    private static final long MANUAL = 104;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void aWarManualRaisesTheShownLevel() {
        JobHarness.newPlayer("manual1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("manual1");
        Object general = ((java.util.List<?>) JobHarness.field(role, "generals")).get(0);
        long id = (Long) JobHarness.field(general, "id");
        ((Map<Long, Integer>) JobHarness.field(role, "items")).put(MANUAL, 2);
        AwardPanel.setValueByKey(MANUAL, 2);
        DepotDiscardJobTest.holdPouches("manual1");

        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4f7f\u7528");
        JobHarness.until("a manual used", 5000, () -> AwardPanel.sumWeightByKey(MANUAL) == 1);
        int level = (Integer) JobHarness.field(general, "level");
        JobHarness.until("the new level shown", 3000, () -> AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, id)) == level);
        assertEquals(2, level);
    }
}
