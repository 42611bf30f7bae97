package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData;

/**
 * A new player builds a barracks, opens its militia row and its hasty recruit (kingIntro_hurry):
 * the count box bounds the count by his copper and food at twice a recruit's price. He recruits
 * 11: they are his at once on both sides, with the room they take, and the copper and food the
 * server took (twice the price) come off what the client shows.
 */
class HastyRecruitJobTest {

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
    void hastyRecruitTakesTwiceTheCopperAndFoodOnBothSides() {
        JobHarness.newPlayer("hasty1", "secret123");
        JobHarness.skipGuide();
        TrainJobTest.openRow(TrainJobTest.buildBarracks());
        TrainJobTest.tapSoldierRow(0);
        BuildJobTest.tapCommand("kingIntro", "kingIntro_hurry");
        JobHarness.until("the count box", 5000, () -> BuildPage.militaryState == 6);
        assertEquals(SoldierData.BagConfig.maxAffordable(TrainJobTest.MILITIA, 1), BuildPage.dialogId);
        // a recruit box: its first line names the recruit count (招募数量), not the dismiss count (解散数量)
        assertEquals("\u62db\u52df\u6570\u91cf", ((String) JobHarness.field(valneRen.game.CountryPage.class, "adjustText")).split("\n")[0]);
        long copper = RoleData.accumA;
        long food = RoleData.accumB;
        // 1 + 10, OK, then the choice's first button (hasty recruit)
        JobHarness.key(TrainJobTest.KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the recruit choice", 5000, () -> DrawHelper.dialogShowing);
        short[] ok = DrawHelper.buildSelectRect(0);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the recruit done", 5000, () -> BuildPage.resultState == 9);
        JobHarness.until("11 militia at once", 3000, () -> GameUtil.getStageCount(0, TrainJobTest.MILITIA) == 11);
        assertEquals(11, TrainJobTest.serverSoldiers("hasty1", TrainJobTest.MILITIA));
        // the room they take (the fief HUD's soldiers, the count box's 人口可招), which no answer of the
        // recruit carries
        JobHarness.until("the room they take", 3000, () -> RoleData.capA == 11);
        JobHarness.runFor(500);
        // twice the price off the shown copper and food (the fief grows a little meanwhile, and the
        // shown amount is set again from the server's)
        long paid = copper - RoleData.accumA;
        long price = 2L * 11 * SoldierData.BagConfig.getCopperCost(TrainJobTest.MILITIA);
        assertTrue(Math.abs(paid - price) < 20, paid + " copper off, the price " + price);
        long eaten = food - RoleData.accumB;
        price = 2L * 11 * SoldierData.BagConfig.getFoodCost(TrainJobTest.MILITIA);
        assertTrue(Math.abs(eaten - price) < 20, eaten + " food off, the price " + price);
        Object role = JobHarness.serverRole("hasty1");
        assertTrue(Math.abs((Long) JobHarness.field(role, "copper") - RoleData.accumA) < 20);
        assertTrue(Math.abs((Long) JobHarness.field(role, "food") - RoleData.accumB) < 20);
    }
}
