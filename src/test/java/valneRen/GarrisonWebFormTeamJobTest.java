package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GameDialogUi;

/**
 * The web form (platform form 3): a new player whose general leads militia opens the garrison lists,
 * his fief's row (the Fiefs tab's members), its garrison and the fief chooser's row: the team page
 * (pageState 8, drawTeamPanel2 on this form) draws his fief's general in its list (drawExpedPanel's,
 * laid out by refreshSlots) with its buttons, and its 返回 leaves it for the garrison lists.
 */
class GarrisonWebFormTeamJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theTeamPageListsTheGeneralAndItsReturnLeaves() {
        JobHarness.newPlayer("webteam1", "secret123");
        JobHarness.skipGuide();
        // 5 of his 11 militia given to his general on the web form's generals page
        GeneralsWebFormTroopsJobTest.toSoldiersTab();
        JobHarness.tapGroupButton("GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME", "GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME_INDEX_1");
        JobHarness.runFor(300);
        JobHarness.text("generalCount", "5");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.runFor(300);
        // the generals page, then the main menu's two levels, closed by the back key
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.key(0x40000);
        JobHarness.runFor(800);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page without its menu", 3000, () -> valneRen.game.FiefMapPage.state == 0);
        // the toolbar's troops icon: the expedition page, and its seventh command: the garrison lists
        JobHarness.tap(CityMap.toolbarX + CityMap.toolbarIconW / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        JobHarness.until("the expedition page", 3000, () -> AttackPanel.menuMode == 10);
        JobHarness.tap(AttackPanel.buttonRects2[6][0] + 5, AttackPanel.buttonRects2[6][1] + 5);
        JobHarness.until("the garrison lists", 5000, () -> AttackPanel.menuMode == 5 && AttackPanel.listCount > 0);
        JobHarness.tap(AttackPanel.buttonRects[0][0] + 5, AttackPanel.buttonRects[0][1] + 5);
        JobHarness.until("the members", 5000, () -> AttackPanel.listMode == 1 && AttackPanel.listCount > 0);
        JobHarness.runFor(500);
        toTeamPage();
        // drawn: the list's one row, his general's, and the page's Return as the normal form's
        JobHarness.runFor(300);
        assertEquals(1, CityBattleScreen.countFilledSlots(AttackPanel.listId));
        assertEquals(AttackPanel.armyIds2[0], AttackPanel.fiefGeneralIds[0], "the row's general");
        assertTrue(GameDialogUi.returnDrawn, "its Return drawn");
        // its 返回 (drawn where it is tapped): back on the garrison lists
        JobHarness.tapItem(AttackPanel.listId, "expedGene_return");
        JobHarness.until("the garrison lists again", 3000, () -> AttackPanel.dropIndex == 0);
    }

    /** From the garrison lists' fiefs: the first fief's row, its garrison, the chooser's first row: the team page. */
    static void toTeamPage() {
        int[] list = CityBattleScreen.getTabIndexArray("garrsion");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.itemY("garrsion", 0) - list[4] + 10);
        JobHarness.until("the fief's page", 3000, () -> AttackPanel.dropIndex == 2 && AttackPanel.cityKind == 0);
        JobHarness.runFor(300);
        JobHarness.tapItem("garrison", "garrison");
        JobHarness.until("the fief chooser", 5000, () -> AttackPanel.dropIndex == 6 && AttackPanel.pageState == 9);
        JobHarness.runFor(500);
        DungeonMemberSendJobTest.tapRow("adjust", 0);
        JobHarness.until("the team page", 3000, () -> AttackPanel.pageState == 8);
    }
}
