package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player opens his general's equipment tab and picks a slot: the slot's word panel, in which the
 * equipment's text is drawn, stands under the equipment info (the layout's equipNameX/Y/Width). Its
 * place and width were read under names set by nothing: a panel of width 0 at the screen's corner,
 * whose clip hid the text; on the game's first opening it was made so before its place was laid out.
 */
class GeneralEquipWordPanelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void wordPanelStandsUnderTheEquipmentInfo() {
        JobHarness.newPlayer("equipword1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_1");
        // on the game's first opening, before any slot is tapped: the first slot's panel at its place
        assertEquals(GeneralManagerPage.equipNameX, ButtonDrawer.getPanelValues("equipWordInfoPanel")[0], "the panel on opening");
        String slots = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME";
        JobHarness.tapGroupButton(slots, slots + "_INDEX_2");
        JobHarness.until("the slot picked", 3000, () -> GeneralManagerPage.equipSlot == 2);
        short[] panel = ButtonDrawer.getPanelValues("equipWordInfoPanel");
        assertTrue(GeneralManagerPage.equipNameWidth > 0);
        assertEquals(GeneralManagerPage.equipNameX, panel[0]);
        assertEquals(GeneralManagerPage.equipNameY, panel[1]);
        assertEquals(GeneralManagerPage.equipNameWidth, panel[2]);
    }
}
