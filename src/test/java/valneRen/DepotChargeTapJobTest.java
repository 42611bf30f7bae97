package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AppMain;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * The depot's charge list by taps: its rows start under the frame's title; the player taps its second row, which asks for that order's
 * authorization (refused unpaid by the stand-in); after closing the refusal he taps the list's
 * return icon and is back in the depot.
 */
class DepotChargeTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void chargeListAnswersTaps() {
        DepotChargeJobTest.openChargeList("charge2");
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getListRect("rewodekachargelist");
        int row = AppMain.RewodekaCharge.lineHeight * 2 + 9;
        // the first row stands under the frame's title strip (the box's content starts at originY)
        assertTrue(list[1] >= DrawHelper.originY, "list top " + list[1] + ", title strip to " + DrawHelper.originY);
        JobHarness.tap(list[0] + 40, list[1] - list[4] + row + row / 2);
        JobHarness.until("the answer to the order", 10000, () -> DrawHelper.dialogShowing);
        assertEquals(1, AppMain.RewodekaCharge.selected, "the tapped row");
        assertTrue(DrawHelper.messageText.contains("unpaid"), DrawHelper.messageText);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);

        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 6, icon[1] + 6);
        JobHarness.until("back in the depot", 3000, () -> PageMain.getStatus() == 76);
    }
}
