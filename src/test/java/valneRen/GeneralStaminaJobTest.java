package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A general's stamina: a march takes 20 of his 100 (the client sends none without it, 提示体力不足出征), the
 * generals page's stamina row shows 80/100, and its button (action 2) fills it again for the copper of the
 * row above (100 a level).
 */
class GeneralStaminaJobTest {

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
    void aMarchSpendsStaminaAndTheRowFillsIt() {
        JobHarness.newPlayer("stamina1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        Object role = JobHarness.serverRole("stamina1");
        Object general = ((List<?>) JobHarness.field(role, "generals")).get(0);
        assertEquals(20, JobHarness.field(general, "staminaSpent"));
        JobHarness.logInAgain("stamina1", "secret123");
        JobHarness.intoOwnFief();
        assertEquals(80, AwardPanel.getCurrentAmount(0, 0));
        GeneralRefillTest.tapAttributeRow(1);
        assertEquals(4, GeneralManagerPage.pageState);
        long copper = (Long) JobHarness.field(role, "copper");
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "okRect"));
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(0, JobHarness.field(general, "staminaSpent"));
        assertEquals(100, AwardPanel.getCurrentAmount(0, 0));
        long paid = copper - (Long) JobHarness.field(role, "copper");
        // the copper production of a few seconds may come in between
        assertTrue(paid > 90 && paid <= 100, "paid " + paid);
    }
}
