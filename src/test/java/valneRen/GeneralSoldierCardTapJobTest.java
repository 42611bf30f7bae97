package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.game.SoldierData;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player with 11 militia (AssignSoldiersJobTest's steps) opens his general's soldiers tab on the
 * generals page and taps the fief's militia card where it is drawn, on its picture: the count box
 * opens (GeneralManagerPage.drawSlot centred the card on slotWidth and dropped it by captiveState,
 * which nothing set: the card stood half left of its cell, whose tap area took none of its picture),
 * with its field's prompt above the field.
 */
class GeneralSoldierCardTapJobTest {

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
    void theMilitiaCardOpensTheCountBox() {
        GeneralBoxGoneJobTest.openSoldiersTab("cardtap1");
        assertEquals(AssignSoldiersJobTest.MILITIA, GeneralManagerPage.itemResIds[1]);
        String group = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME";
        String card = ButtonDrawer.getItemName(group, 0);
        short icon = DrawHelper.resolveIcon(SoldierData.BagConfig.getItemIcon(AssignSoldiersJobTest.MILITIA), 1);
        int w = BaseRes.getResWidth(icon, 0);
        // a quarter into the card's picture, as drawSlot draws it in the cell at (x, y)
        int x = ButtonDrawer.getButtonX(group, card) + (GeneralManagerPage.slotWidth - w) / 2 + w / 4;
        int y = ButtonDrawer.getButtonY(group, card) + GeneralManagerPage.captiveState + BaseRes.getResHeight(icon, 0) / 2;
        JobHarness.tap(x, y);
        JobHarness.until("the count box", 3000, () -> GeneralManagerPage.pageState == 14);
        JobHarness.runFor(200);
        // its count field's prompt (数量) above the field, in the field's white
        int[] field = (int[]) JobHarness.field(GeneralPanel.class, "fieldRect");
        int fh = BasePaint.getFontHeight();
        assertTrue(JobHarness.textPixels(0xFFFFFF, field[0], field[1] - fh - 2, 2 * fh, fh) > 0, "no prompt above the count field");
    }
}
