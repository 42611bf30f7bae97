package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.game.ArmyListPage;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * The army list's speed-up of a march more than 20 minutes from its end (the rule of
 * ArmyListPage.handleActionPop): the player holds a march order; his march to a bandit camp is under
 * way; he scouts the city east of his (the scout's answer, 5419, brings his marches again) and, back
 * in his fief, opens Military -> Military intel: the march's row, "speed up": the props of the march
 * speed-up (BuildPage.beginSelection(12, 5412)); he uses his march order (5412): the server halves
 * the time the march has left and takes the order.
 *
 * Set up on the server (named): the march order (the mall sells it for gold a new player has not)
 * and the march's length (the stand-in's camps are a few seconds away, the rule asks for more than
 * 20 minutes); the game login tells the client the bag.
 */
class ArmySpeedUpJobTest {

    static final int KEY_LEFT = 4;
    static final long MARCH_ORDER = 80;
    static final long HOUR = 3600000L;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * A new player holding a march order (given on the server, then a new login) sends a march whose
     * way the server lengthens by hours; back on the fief page. Returns the server's march.
     */
    @SuppressWarnings("unchecked")
    static Object sendLongMarch(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole(account);
        ((Map<Long, Integer>) JobHarness.field(role, "items")).put(MARCH_ORDER, 1);
        JobHarness.logInAgain(account, "secret123");
        JobHarness.intoOwnFief();
        ArmyRecallJobTest.sendMarch(5);
        Object march = ((List<?>) JobHarness.field(role, "marches")).get(0);
        JobHarness.setField(march, "arrive", (Long) JobHarness.field(march, "arrive") + HOUR);
        JobHarness.setField(march, "back", (Long) JobHarness.field(march, "back") + 2 * HOUR);
        ArmyRecallJobTest.backToFief();
        return march;
    }

    @Test
    void playerSpeedsUpALongMarchWithAMarchOrder() {
        Object march = sendLongMarch("armyspeed1");
        Object role = JobHarness.serverRole("armyspeed1");
        long back = (Long) JobHarness.field(march, "back");

        // the scout of the city east: its answer brings the marches, the long one with them
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        int homeX = CityData.getX(home);
        JobHarness.tapCityEast();
        JobHarness.tapPanelButton("detectenemy");
        JobHarness.until("the cost to confirm", 5000, () -> SupportPanel.pageIndex == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the marches", 5000, () -> BattleData.getOwnArmyIds().length == 2);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        BaseInput.keyPressed(KEY_LEFT);
        JobHarness.until("the map scrolled", 15000, () -> CityMap.offsetX <= homeX * 64 - 300);
        BaseInput.keyReleased(KEY_LEFT);
        JobHarness.runFor(500);
        JobHarness.intoOwnFief();

        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length == 2);
        JobHarness.runFor(500);
        assertTrue(BattleData.getRemainingTime(0) > 20 * 60000L);
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_speedup");
        JobHarness.until("the march speed-up props", 3000, () -> BuildPage.propIds != null);
        assertEquals(2, ArmyListPage.state);
        assertEquals(1, BuildPage.propCounts[0]);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the order used", 5000, () -> !((Map<?, ?>) JobHarness.field(role, "items")).containsKey(MARCH_ORDER));
        long now = JobHarness.serverNow();
        long left = (Long) JobHarness.field(march, "back") - now;
        assertTrue(left < (back - now) / 2 + 5000, "the time left halved");
        // the answer rebuilds the army list: back on its rows
        JobHarness.until("back on the list", 3000, () -> ArmyListPage.state == 0);
        assertEquals(32, PageMain.getStatus());
    }
}
