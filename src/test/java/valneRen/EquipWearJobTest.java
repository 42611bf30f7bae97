package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.SoulRefine;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player holding a piece of defence equipment (the third slot) opens his general's equipment tab,
 * taps the empty third slot and its button, picks the piece from the choice list: the slot shows it
 * (the reply's tables name him its wearer); he taps its take-off button: the slot is empty again,
 * the piece free in the depot's table. Before that, its Info shows the piece's card and its Refine the refine view,
 * each closed back to the tab.
 *
 * The piece is handed out by the test (Equipment.give); a player wins one on the GGZJ map (GgzjEquipJobTest).
 */
class EquipWearJobTest {

    private static final String SLOTS = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Hands the account's role a new piece of the type (1-4) on the server (Equipment.give): its id. */
    static long givePiece(String account, int type) throws Exception {
        Object role = JobHarness.serverRole(account);
        Method give = Class.forName("server.Equipment").getDeclaredMethod("give", role.getClass(), int.class);
        give.setAccessible(true);
        return (long) JobHarness.field(give.invoke(null, role, type), "id");
    }

    /** Logs in again (the game login sends the equipment) and opens the first general's equipment tab: his id. */
    static long openEquipTab(String account) {
        JobHarness.logInAgain(account, "secret123");
        JobHarness.intoOwnFief();
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_1");
        JobHarness.runFor(300);
        return GeneralManagerPage.cmdValues[GeneralManagerPage.selectedIndex];
    }

    @Test
    void playerPutsOnAndTakesOffAPiece() throws Exception {
        JobHarness.newPlayer("wear1", "secret123");
        JobHarness.skipGuide();
        long piece = givePiece("wear1", 3);
        long general = openEquipTab("wear1");

        JobHarness.tapGroupButton(SLOTS, SLOTS + "_INDEX_2");
        JobHarness.tapGroupButton("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", "GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME_INDEX_0");
        JobHarness.until("the choice list", 3000, () -> GeneralManagerPage.pageState == 11);
        // the piece's row (its stat and quality, lit) under the general's four lines
        JobHarness.runFor(300);
        int lh = BasePaint.getFontHeight() + 4;
        assertTrue(JobHarness.textPixels(5242587, GeneralPanel.infoRect[0], GeneralPanel.infoRect[1] + 4 * lh + 2, 200, lh) > 100, "the piece's row");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the piece worn", 5000, () -> AwardPanel.getEntryIds(general)[2] == piece);
        JobHarness.closeMessage();

        // its Info: the piece's card (its quality line), whose 返回 is the tab again; its Refine: the refine view,
        // whose Return is the tab again
        String worn = "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME";
        JobHarness.tapGroupButton(worn, worn + "_INDEX_2");
        JobHarness.runFor(300);
        assertTrue(JobHarness.textPixels(0xFFFFFF, GeneralPanel.infoRect[0], GeneralPanel.infoRect[1], 200, BasePaint.getFontHeight()) > 20, "the card");
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "backRect"));
        JobHarness.until("the tab back from the card", 3000, () -> GeneralManagerPage.pageState == 0);
        JobHarness.tapGroupButton(worn, worn + "_INDEX_3");
        JobHarness.until("the refine view", 3000, () -> SoulRefine.state == 1);
        JobHarness.runFor(300);
        // its Return, at the frame's top right
        short[] frame = GameDialogUi.panelRect;
        JobHarness.tap(frame[0] + frame[2] - 20, frame[4] + 10);
        JobHarness.until("the tab back from the view", 3000, () -> GeneralManagerPage.pageState == 0);
        // the back key closes the view too, the page stays
        JobHarness.tapGroupButton(worn, worn + "_INDEX_3");
        JobHarness.until("the refine view again", 3000, () -> SoulRefine.state == 1);
        JobHarness.key(0x40000);
        JobHarness.until("the tab back from the view by the back key", 3000, () -> GeneralManagerPage.pageState == 0);
        assertEquals(78, PageMain.getStatus(), "the generals page");

        JobHarness.tapGroupButton("GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME", "GENERAL_MANAGER_EQU_EXIST_CMD_LIST_NAME_INDEX_1");
        JobHarness.until("the piece taken off", 5000, () -> AwardPanel.getEntryIds(general)[2] == -1L);
        assertEquals(piece, valneRen.data.UnitTable.getOwnedIds()[0], "free in the depot's table");
        JobHarness.closeMessage();
        JobHarness.until("the page back from its wait", 3000, () -> GeneralManagerPage.pageState == 0);
    }
}
