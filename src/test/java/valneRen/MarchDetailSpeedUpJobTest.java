package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * The march's details as the expedition's answer opens them (the march's menu, tab 0): its Speed
 * button (AttackPanel.checkSpeedUp) opens the props of the march speed-up (page state 3, which the
 * menu's update and draw run); the player uses his march order (5412): the server halves the time
 * the march has left and the menu is back.
 */
class MarchDetailSpeedUpJobTest {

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
    @SuppressWarnings("unchecked")
    void theMarchDetailsSpeedButtonUsesAMarchOrder() {
        JobHarness.newPlayer("marchspeed1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("marchspeed1");
        ((Map<Long, Integer>) JobHarness.field(role, "items")).put(ArmySpeedUpJobTest.MARCH_ORDER, 1);
        JobHarness.logInAgain("marchspeed1", "secret123");
        JobHarness.intoOwnFief();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        ArmyRecallJobTest.openExpedition();
        ArmyRecallJobTest.campWithFirstGeneral();
        ArmyRecallJobTest.confirmMarch();
        Object march = ((List<?>) JobHarness.field(role, "marches")).get(0);
        // a long march: the march order (prop 80) speeds up none with under 20 minutes left (BuildPage's use)
        JobHarness.setField(march, "arrive", (Long) JobHarness.field(march, "arrive") + ArmySpeedUpJobTest.HOUR);
        JobHarness.setField(march, "back", (Long) JobHarness.field(march, "back") + ArmySpeedUpJobTest.HOUR);
        valneRen.data.BattleData.arrivalTimes[0] += ArmySpeedUpJobTest.HOUR;
        long back = (Long) JobHarness.field(march, "back");
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the march's details", 3000, () -> !DrawHelper.dialogShowing && AttackPanel.pageState == 11);

        JobHarness.tapRect(AttackPanel.armyLevels2);
        JobHarness.until("the march speed-up props", 3000, () -> AttackPanel.pageState == 3 && BuildPage.propIds != null);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the order used", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "items")).containsKey(ArmySpeedUpJobTest.MARCH_ORDER));
        long now = JobHarness.serverNow();
        assertTrue((Long) JobHarness.field(march, "back") - now < (back - now) / 2 + 5000, "the time left halved");
        JobHarness.until("back on the march's details", 3000, () -> AttackPanel.pageState == 11);
    }
}
