package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A new player builds an academy, upgrades his copper mine from the city page's building list, then opens the
 * academy there: its study panel answers his tap on a tech (the level panel, the study under way), as without the
 * upgrade. No box is answered by a button on the way (the upgrade's wait is the last box, closed by its reply).
 */
class UpgradeThenAcademyJobTest {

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
    void academyAnswersAfterAnUpgrade() {
        JobHarness.newPlayer("upgacad1", "secret123");
        JobHarness.skipGuide();
        int slot = ResearchJobTest.buildAcademy();
        BuildJobTest.tapBuildingRow(BuildJobTest.slotOfType(0));
        BuildJobTest.tapCommand("checkhouse", "checkhouse_level");
        BuildJobTest.confirmUpgrade();
        JobHarness.runFor(500);
        TrainJobTest.openRow(slot);
        ResearchJobTest.startStudy(0);
    }
}
