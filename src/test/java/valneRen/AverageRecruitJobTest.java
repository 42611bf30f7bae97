package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * The recruit box's second button, "all average" (4669): a new player who built a barracks recruits 11
 * militia with it; the server takes their copper and holds them in the fief, and the client counts them.
 */
class AverageRecruitJobTest {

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
    void playerRecruitsMilitiaByTheAverageButton() {
        JobHarness.newPlayer("avg1", "secret123");
        JobHarness.skipGuide();
        TrainJobTest.openRow(TrainJobTest.buildBarracks());
        TrainJobTest.tapSoldierRow(0);
        Object role = JobHarness.serverRole("avg1");
        long copper = (Long) JobHarness.field(role, "copper");
        TrainJobTest.recruitEleven(1);
        JobHarness.until("11 militia on the server", 5000, () -> TrainJobTest.serverSoldiers("avg1", TrainJobTest.MILITIA) == 11);
        JobHarness.until("their copper taken", 3000, () -> (Long) JobHarness.field(role, "copper") < copper);
        JobHarness.until("11 militia counted", 5000, () -> GameUtil.getStageCount(0, TrainJobTest.MILITIA) == 11);
        // back on the count box, which answers: its return leaves it
        JobHarness.key(0x40000);
        JobHarness.until("the count box left", 3000, () -> BuildPage.militaryState != 6);
    }
}
