package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who skipped the guide opens Military, Generals from the fief page's main menu, taps his
 * general and its second tab, the equipment: the page draws the equipment background and its four
 * slots (it threw on every frame before), the values of its info frame (and of the attributes tab
 * before) inside their rows' boxes, and a tap on a slot picks that slot; its Equip, with no piece to put on, says
 * the list of pieces is empty.
 */
class GeneralEquipTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerLooksAtHisGeneralsEquipment() {
        JobHarness.newPlayer("equip1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        // the attributes tab's values, drawn from their top 1 below these offsets, inside their rows' boxes
        int font = BasePaint.getFontHeight();
        assertTrue(GeneralManagerPage.cmdSelectOffset + 1 + font <= GeneralManagerPage.cmdRowPadding);
        assertTrue(GeneralManagerPage.cmdBottomPad + 1 + font <= GeneralManagerPage.attrButtonHeight);
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_1");
        assertEquals(1, GeneralManagerPage.detailY, "the equipment tab");
        JobHarness.runFor(300);
        // the info frame's two rows of values: the quality row under the attribute row, each value's text
        // (drawn from its top, addCount below the row's top) inside its row's box
        int h = GeneralManagerPage.equipRowHeight;
        assertTrue(GeneralManagerPage.lineGap >= 0 && GeneralManagerPage.equipRowGap == GeneralManagerPage.lineGap);
        assertTrue(GeneralManagerPage.addCount >= 0 && GeneralManagerPage.addCount + font <= h + 1);

        // the slot drawn in place of the slot area a tap hits
        String slots = "GENERAL_MANAGER_EQU_ICON_CMD_LIST_NAME";
        assertEquals(ButtonDrawer.getButtonX(slots, slots + "_INDEX_2"), GeneralManagerPage.slotXs[2]);
        JobHarness.tapGroupButton(slots, slots + "_INDEX_2");
        assertEquals(2, GeneralManagerPage.equipSlot);
        // its Equip, with no free piece of the slot's kind in the bag: the tip says the choice list is empty
        JobHarness.tapGroupButton("GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME", "GENERAL_MANAGER_EQU_EMPTY_CMD_LIST_NAME_INDEX_0");
        assertEquals("\u88c5\u5907 \u5217\u8868\u4e3a\u7a7a", JobHarness.field(DrawHelper.class, "tipText"));
        assertEquals(78, PageMain.getStatus());
    }
}
