package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player who skipped the guide recruits 11 militia in a new barracks (TrainJobTest's steps),
 * goes back to the fief page, opens Military, Generals, taps his general and its soldiers tab: no
 * soldiers assigned, the militia card lists the 11. He taps the card, enters 5 and confirms: the
 * general leads 5 militia (on the server and on the page), 6 stay in the fief; the HUD's soldiers
 * still count 11. Back on the fief page, his badge on the HUD's head would hold 100 within the head.
 */
class AssignSoldiersJobTest {

    static final int MILITIA = 0;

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
    void playerGivesHisGeneralMilitia() {
        JobHarness.newPlayer("assign1", "secret123");
        JobHarness.skipGuide();
        recruitMilitia();
        assertEquals(11, GameUtil.getStageCount(0, MILITIA));
        JobHarness.until("the room they take", 3000, () -> valneRen.data.RoleData.capA == 11);
        toFiefPage();
        JobHarness.menu(2, 0);
        assertEquals(78, PageMain.getStatus());
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_2");
        assertEquals(2, GeneralManagerPage.detailY);
        // entry 0 (the soldiers he leads) empty, then the fief's militia card
        assertEquals(-1, GeneralManagerPage.itemResIds[0]);
        assertEquals(MILITIA, GeneralManagerPage.itemResIds[1]);
        assertEquals(11, GeneralManagerPage.itemValues[1]);

        JobHarness.tapGroupButton("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME",
                ButtonDrawer.getItemName("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", 0));
        assertEquals(14, GeneralManagerPage.pageState);
        JobHarness.text("generalCount", "5");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.runFor(500);

        Object general = ((java.util.List<?>) JobHarness.field(JobHarness.serverRole("assign1"), "generals")).get(0);
        assertEquals((short) MILITIA, JobHarness.field(general, "soldierType"));
        assertEquals(5, JobHarness.field(general, "soldiers"));
        assertEquals(6, TrainJobTest.serverSoldiers("assign1", MILITIA));
        assertEquals(MILITIA, GeneralManagerPage.itemResIds[0]);
        assertEquals(5, GeneralManagerPage.itemValues[0]);
        assertEquals(6, GameUtil.getStageCount(0, MILITIA));
        // the fief HUD's soldiers count the 5 he leads with the 6 idle (RoleData.capA)
        assertEquals(11, valneRen.data.RoleData.capA);

        // back on the fief page, the HUD's generals list: his badge, drawn from the head's left edge
        // + 2 (FiefMapPage.drawRecruitList), holds a full general's 100 within the head
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(1000);
        assertEquals(0, valneRen.game.FiefMapPage.menuIndex);
        assertTrue(2 + DrawHelper.drawDigits(6, 100, -1, 0, 0, false) <= valneRen.game.FiefMapPage.itemW,
                "100 in a head " + valneRen.game.FiefMapPage.itemW + " wide");
    }

    /** RecruitCancelJobTest.orderMilitia, and the 11 militia trained. */
    static void recruitMilitia() {
        RecruitCancelJobTest.orderMilitia();
        JobHarness.until("the militia trained", 5000, () -> GameUtil.getStageCount(0, MILITIA) == 11);
    }

    /**
     * From the fief page: 11 militia recruited (recruitMilitia), 5 of them given to the general on the
     * generals page, and back on the fief page with the main menu closed (MarchJobTest's steps).
     */
    static void giveGeneralMilitia() {
        giveGeneralMilitia(5);
    }

    /** giveGeneralMilitia with this many of the 11 militia given to the general. */
    static void giveGeneralMilitia(int soldiers) {
        recruitMilitia();
        toFiefPage();
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_2");
        JobHarness.tapGroupButton("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME",
                ButtonDrawer.getItemName("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", 0));
        JobHarness.text("generalCount", "" + soldiers);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RETURN_CmdName");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(1000);
        // the main menu is still open on its Military submenu: two returns close it
        JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        JobHarness.until("the main menu closed", 3000, () -> valneRen.game.FiefMapPage.state == 0);
    }

    /** From the barracks' page: closes the recruit message, the building's page and the city page (their return buttons). */
    static void toFiefPage() {
        JobHarness.closeMessage();
        JobHarness.tap(570, 450);
        JobHarness.until("the building's page closed", 3000, () -> BuildPage.pendingAction == 0);
        JobHarness.tapRect(BuildPage.btn5Rect);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(300);
    }
}
