package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * A new player builds an academy, removes a grain field from the city page's building list (Remove, One, OK),
 * then opens the academy there: its study panel answers his tap on a tech (the level panel, the study under way).
 * The removal's wait is the last box on the way, closed by its reply.
 */
class RemoveThenAcademyJobTest {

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
    void academyAnswersAfterARemoval() {
        JobHarness.newPlayer("remacad1", "secret123");
        JobHarness.skipGuide();
        int place = CityBattleScreen.blobTable[0][ResearchJobTest.buildAcademy()];
        int fields = DemolishJobTest.countOfType(2);
        DemolishJobTest.remove(BuildJobTest.slotOfType(2), "removetype_one");
        JobHarness.until("the field gone", 5000, () -> DemolishJobTest.countOfType(2) == fields - 1);
        JobHarness.runFor(500);
        TrainJobTest.openRow(DemolishJobTest.slotAt(place));
        ResearchJobTest.startStudy(0);
    }
}
