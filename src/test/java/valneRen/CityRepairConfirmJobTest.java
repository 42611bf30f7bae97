package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page's repair page (RepairRankRowJobTest's
 * steps), its Road tab and Repair: the amount input. Its OK brings the confirm of the amount, drawn
 * over that input (not over the city page's info tab); the confirm's cancel goes back to the input,
 * which takes keys and its OK again.
 */
class CityRepairConfirmJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void confirmStandsOverTheAmountInput() {
        RepairRankRowJobTest.openRepairPage("repairconfirm1");
        RepairRankPagesJobTest.tapRepairTab(2);
        JobHarness.until("the road's tab", 5000, () -> SupportPanel.buildType == 2);
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        JobHarness.until("the amount input", 3000, () -> SupportPanel.fixState == 2);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm", 3000, () -> SupportPanel.fixState == 3 && DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        // the input's OK lies beside the confirm box: drawn there as the input and the box over it
        int[] ok = ((int[][]) JobHarness.field(CountryPage.class, "adjustRects"))[2];
        int y = ok[1] + ok[3] / 2;
        // a point the box's shade (a checkerboard) leaves uncovered
        int x = ok[0] + ok[2] / 2 + (ok[0] + ok[2] / 2 + y + 1) % 2;
        BufferedImage screen = BasePaint.getScreen();
        int shown = screen.getRGB(x, y);
        valneRen.data.GameData.drawCity();
        SupportPanel.drawHome();
        CountryPage.drawInputPanel();
        DrawHelper.drawStatus(8321219);
        assertEquals(Integer.toHexString(screen.getRGB(x, y)), Integer.toHexString(shown));
        // the confirm's cancel: the input again, its keys and OK answer
        int[] cancel = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        JobHarness.until("the input again", 3000, () -> SupportPanel.fixState == 2 && !DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_RIGHT);
        assertEquals(2L, CountryPage.adjustValue);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm again", 3000, () -> SupportPanel.fixState == 3 && DrawHelper.dialogShowing);
    }
}
