package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A new player's march, in the army list, its details: the recall button asks to confirm (the
 * march page's mode 3) and the box with its question is drawn over the page, the text in the
 * boxes' colour (8321219).
 */
class MarchRecallConfirmJobTest {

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
    void playerSeesTheRecallConfirm() {
        JobHarness.newPlayer("recallbox1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();
        ArmyRecallJobTest.openDetails();
        ArmyRecallJobTest.tapRecall();
        JobHarness.runFor(300);
        assertTrue(WoundedDismissConfirmJobTest.boxTextDrawn(), "the confirm's question");
    }
}
