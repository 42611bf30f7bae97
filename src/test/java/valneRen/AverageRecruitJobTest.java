package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.CountryPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

/**
 * The recruit box's second button, "all average" (4669): a new player who built a barracks recruits 11
 * militia with it; the server takes their copper and holds them in the fief, and the client counts them,
 * on the count box too.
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

    /** The recruit count box's text (CountryPage.showAdjust). */
    static String boxText() {
        return (String) JobHarness.field(CountryPage.class, "adjustText");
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
        // back on the count box, whose text counts them, and the militia the copper and food left
        // and the room left recruit (it kept the counts of its opening)
        JobHarness.until("the room they take", 3000, () -> RoleData.capA == 11);
        String idle = BagConfig.getTypeName(TrainJobTest.MILITIA) + " 11\n";
        String can = CityBattleScreen.localize(781, "di_\u8d44\u6e90\u53ef\u62db", null) + " "
                + Math.min(RoleData.accumA / BagConfig.getCopperCost(TrainJobTest.MILITIA),
                        RoleData.accumB / BagConfig.getFoodCost(TrainJobTest.MILITIA)) + "\n";
        String room = CityBattleScreen.localize(782, "di_\u4eba\u53e3\u53ef\u62db", null) + " "
                + (RoleData.capB - 11) / BagConfig.getPopulation(TrainJobTest.MILITIA);
        JobHarness.until("the count box's counts", 3000, () -> boxText().contains(idle) && boxText().contains(can)
                && boxText().endsWith(room));
        // the count box answers: its return leaves it
        JobHarness.key(0x40000);
        JobHarness.until("the count box left", 3000, () -> BuildPage.militaryState != 6);
    }
}
