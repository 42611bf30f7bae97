package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.RoleData;
import valneRen.data.UnitTable;
import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.DepotManagePage;

/**
 * A player holding a weapon opens Role, Equipment, picks it and taps its Equip: the list of his
 * generals opens (his general in it); its Return leaves it, and so does the red Return at its top, back to
 * the depot (the depot page stays). Equip again and a tap on the general: the
 * piece is put on him (the reply's tables name him its wearer), the depot is back and offers the worn
 * piece's menu (take off, strengthen, refine). Its Boost shows the piece's card, whose Boost strengthens the piece
 * (+1, its copper taken) and whose 返回 leaves nothing of it beside the depot.
 */
class DepotPutOnJobTest {

    private static final String GRID = "HD_DEPOT_MANAGE_GRID_COMMANDLIST_NAME";
    private static final String EQUIP = "RIGHTRECTCMD\u88c5\u5907";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerPutsAPieceOnAGeneralFromTheDepot() throws Exception {
        JobHarness.newPlayer("depoton1", "secret123");
        JobHarness.skipGuide();
        long piece = EquipWearJobTest.givePiece("depoton1", 1);
        // the game login sends the piece
        JobHarness.logInAgain("depoton1", "secret123");
        JobHarness.intoOwnFief();
        long general = AwardPanel.getValidEntries(0)[0];
        JobHarness.menu(1, 2);
        JobHarness.until("the depot's weapons", 3000, () -> PageMain.getStatus() == 76 && DepotManagePage.tabIndex == 1);
        JobHarness.tapGroupButton(GRID, GRID + "_INDEX_0_0");
        JobHarness.tapGroupButton("RIGHTRECTCMD", EQUIP);
        JobHarness.until("the generals' list", 3000, () -> DepotManagePage.subState == 2);
        JobHarness.runFor(300);
        assertEquals(general, BuildPage.itemTimers[0], "his general listed");
        JobHarness.tapRect(BuildPage.backRect);
        JobHarness.until("the list left", 3000, () -> DepotManagePage.subState == 0);
        // the list again, left by its red Return at the top: back to the depot, which stays open
        JobHarness.tapGroupButton("RIGHTRECTCMD", EQUIP);
        JobHarness.until("the generals' list", 3000, () -> DepotManagePage.subState == 2);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the list left", 3000, () -> DepotManagePage.subState == 0 || PageMain.getStatus() != 76);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus(), "the depot open");

        JobHarness.tapGroupButton("RIGHTRECTCMD", EQUIP);
        JobHarness.until("the generals' list", 3000, () -> DepotManagePage.subState == 2);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(list[0] + 30, list[1] + 10);
        JobHarness.until("the piece put on", 5000, () -> AwardPanel.getEntryIds(general)[0] == piece);
        JobHarness.runFor(300);
        assertEquals(0, DepotManagePage.subState, "the depot back");
        assertEquals(3, ButtonDrawer.getStatus("RIGHTRECTCMD"), "the worn piece's menu");

        // the worn piece's Boost: its card, the piece's quality and stat on its first lines; its 返回: the depot, with
        // nothing of the card left beside the depot's panel (the lower half of the margin at its right as before)
        int[] margin = margin();
        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u5f3a\u5316");
        JobHarness.until("the piece's card", 3000, () -> DepotManagePage.subState == 4);
        JobHarness.runFor(300);
        int line = BasePaint.getFontHeight();
        assertTrue(JobHarness.textPixels(0xFFFFFF, GeneralPanel.infoRect[0], GeneralPanel.infoRect[1], 200, line) > 20, "the quality line");
        assertTrue(JobHarness.textPixels(0xFFFFFF, GeneralPanel.infoRect[0], GeneralPanel.infoRect[1] + line + 4, 200, line) > 20, "the stat line");
        // the card's Boost: the piece strengthened (+1) in the client's table, the copper the server left, the card open
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "okRect"));
        JobHarness.until("the piece strengthened", 5000, () -> UnitTable.getMultiplier(piece) == 1);
        // a few seconds' yield apart at most, as in BuildCostJobTest: the client adds the mines' yield on from its own time
        // (RoleData.updateAccumulators), the server at its next request
        BuildCostJobTest.assertNear((Long) JobHarness.field(JobHarness.serverRole("depoton1"), "copper"), RoleData.accumA);
        assertEquals(12, UnitTable.getTotalValue(piece), "its stat: base 10 and one step of 2");
        assertEquals(4, DepotManagePage.subState, "the card still open");
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "backRect"));
        JobHarness.until("the depot back", 3000, () -> DepotManagePage.subState == 0);
        JobHarness.runFor(300);
        assertArrayEquals(margin, margin(), "the card's remains beside the depot");
    }

    /** The pixels of the lower half of the screen right of the depot's panel. */
    static int[] margin() {
        int x = DepotManagePage.panelRect[0] + DepotManagePage.panelRect[2], h = GameDialogUi.screenHeight / 2;
        return BasePaint.getScreen().getRGB(x, h, GameDialogUi.screenWidth - x, h, null, 0, GameDialogUi.screenWidth - x);
    }
}
