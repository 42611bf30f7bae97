package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;

import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.game.ArmyListPage;
import valneRen.game.BattleScreen;
import valneRen.game.GameDialogUi;

/**
 * A new player sends his general against a bandit camp (ArmyRecallJobTest's steps); the march
 * arrives (MarchEndJobTest's steps) and he opens its row in the army list: "battle info" asks for
 * the course of the march's combat (6422) and the battle page (status 14) plays it: his troop and
 * the camp's fight until one side is gone, the winner the server's battle had, and the page says
 * the attack's victory or defeat. Its return icon, shown once the battle is over (a tap before does
 * nothing), leaves it the way the army list leaves: back on the fief page.
 */
class MarchBattleSceneJobTest {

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
    void playerWatchesHisArrivedAttacksBattle() {
        JobHarness.newPlayer("marchscene1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        Object role = JobHarness.serverRole("marchscene1");
        long march = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "marches")).get(0), "id");
        ArmyRecallJobTest.backToFief();
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32 && ArmyData.entries.length > 0);
        MarchEndJobTest.timeComes("marchscene1", "arrive");
        JobHarness.until("the arrival", 5000, () -> BattleData.getState(0) == 1);
        // fought there
        List<?> battles = (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "battles");
        boolean won = (Boolean) JobHarness.field(battles.get(battles.size() - 1), "attackerWon");
        // the march's state after 状态: (the army list, its details) reads its word alone
        assertEquals("战斗", ArmyData.phaseNames[1]);
        JobHarness.runFor(500);
        ArmyRowActionsJobTest.tapFirstRow();
        assertEquals(4, ArmyListPage.actionType);
        ArmyRowActionsJobTest.tapPopupItem("actionpop_infoBattle");
        JobHarness.until("the battle page (6422)", 5000, () -> PageMain.getStatus() == 14);
        assertEquals(march, BattleScreen.battleKey);
        // the return icon does nothing while the troops fight
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.runFor(300);
        assertEquals(14, PageMain.getStatus());
        assertEquals(0, BattleScreen.battlePhase);
        JobHarness.until("the battle's end", 20000, () -> BattleScreen.battlePhase == 1);
        assertEquals(won ? 0 : 1, BattleScreen.battleSide);
        JobHarness.runFor(300);
        // the result's strip a quarter down the screen, its colour the attack's victory or defeat
        int y = BaseUtil.getScreenH() / 4;
        int color = won ? 0xFFFF00 : 0xFF6666;
        assertTrue(JobHarness.textPixels(color, BaseUtil.getScreenW() / 2 - 40, y - 15, 80, 30) > 0, "the result drawn");
        JobHarness.tap(icon[0] + 10, icon[1] + 10);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
