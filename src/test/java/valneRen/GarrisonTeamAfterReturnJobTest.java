package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;

/**
 * The normal form, a player with five generals in his fief taps 返回 where the fifth row's Troops area
 * (the row partly shown) reaches under it, below the list: the stage page and a bandit camp's expedition
 * page leave, with no generals page behind them; then the garrison lists' team page (his fief's garrison,
 * the chooser's row) lists his generals, and its 返回 leaves it for the garrison lists.
 */
class GarrisonTeamAfterReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps 返回 ({@code name}) where the fifth row's Troops (setSoliderCmd_4) lies under it. */
    private static void tapReturnOverFifthTroops(String name) {
        JobHarness.runFor(300);
        short[] b = ButtonUi.CacheManager.getRect(name);
        short[] t = ButtonUi.CacheManager.getRect("setSoliderCmd_4");
        int x0 = Math.max(b[0], t[0]), x1 = Math.min(b[0] + b[2], t[0] + t[2]);
        int y0 = Math.max(b[1], t[1]), y1 = Math.min(b[1] + b[3], t[1] + t[3]);
        assertTrue(x0 < x1 && y0 < y1, "the fifth row's Troops under " + name);
        JobHarness.tap((x0 + x1) / 2, (y0 + y1) / 2);
    }

    @Test
    @SuppressWarnings("unchecked")
    void returnsOverATroopsLeaveAndTheTeamPageAnswers() {
        JobHarness.newPlayer("garrteam1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        Object role = JobHarness.serverRole("garrteam1");
        for (int i = 0; i < 4; i++) {
            Object g = GeneralRescueJobTest.general(9100 + i, "Aide" + i);
            JobHarness.setField(g, "fiefId", JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(0), "id"));
            ((List<Object>) JobHarness.field(role, "generals")).add(g);
        }
        JobHarness.logInAgain("garrteam1", "secret123");
        JobHarness.intoOwnFief();
        DungeonCreateJobTest.toStagePanel();
        tapReturnOverFifthTroops("selectComReturn");
        JobHarness.until("the fief page, no generals page", 3000, () -> PageMain.getStatus() == 9 && !AttackPanel.commandSent);
        // the main menu is still open on its Battle submenu: two returns close it
        JobHarness.runFor(1000);
        JobHarness.key(0x40000);
        JobHarness.key(0x40000);
        JobHarness.until("the main menu closed", 3000, () -> valneRen.game.FiefMapPage.state == 0);
        JobHarness.openExpeditionPage();
        ArmyRecallJobTest.campWithFirstGeneral();
        tapReturnOverFifthTroops("NewExpedionCmdfanhui");
        JobHarness.until("the bandit camps again", 3000, () -> AttackPanel.menuMode == 0 && !AttackPanel.busy && !AttackPanel.commandSent);
        JobHarness.tapRect(AttackPanel.bottomRect);
        JobHarness.until("the expedition page's menu", 3000, () -> AttackPanel.menuMode == 10 && ArmyRecallJobTest.noPressLit());
        // the garrison lists, his fief's row, its garrison, the chooser's row: the team page
        JobHarness.tap(AttackPanel.buttonRects2[6][0] + 5, AttackPanel.buttonRects2[6][1] + 5);
        JobHarness.until("the garrison lists", 5000, () -> AttackPanel.menuMode == 5 && AttackPanel.listCount > 0);
        JobHarness.runFor(500);
        GarrisonWebFormTeamJobTest.toTeamPage();
        JobHarness.runFor(300);
        assertEquals(5, CityBattleScreen.countFilledSlots(AttackPanel.listId));
        JobHarness.tapItem(AttackPanel.listId, "expedGene_return");
        JobHarness.until("the garrison lists again", 3000, () -> AttackPanel.dropIndex == 0);
    }
}
