package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * The wounded list's dismiss-all (WoundedDismissTest's way): its confirm box is drawn over the page,
 * the question in the boxes' colour (8321219), not a blank page panel (BuildPage page 7, step 9); under
 * it the wounded page, not the shared popup frame laid empty (GameDialogUi.drawIllu).
 */
class WoundedDismissConfirmJobTest {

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
    void playerSeesTheDismissQuestion() {
        JobHarness.newPlayer("dismissbox1", "secret123");
        JobHarness.skipGuide();
        HealJobTest.marchHomeWounded("dismissbox1");
        ArmyRecallJobTest.backToFief();
        HealJobTest.openWoundedTab();
        // where the shared frame's header would lie: the page there, before and under the box
        int x = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] / 2;
        int y = GameDialogUi.panelRect[1] + 5;
        int[] page = {BasePaint.getScreen().getRGB(x, y), BasePaint.getScreen().getRGB(x + 1, y)};
        JobHarness.tapGroupButton("woundlist", "woundlist_dismissall");
        JobHarness.until("the dismiss question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        assertTrue(boxTextDrawn(), "the dismiss question is not drawn");
        // the box stands over the wounded page (dimmed: every other pixel black), not an empty frame
        for (int k = 0; k < 2; k++) {
            int p = BasePaint.getScreen().getRGB(x + k, y);
            assertTrue(p == page[k] || (p & 0xFFFFFF) == 0, "an empty frame under the box");
        }
    }

    /** The open message box's first line shows text in its colour (8321219, DrawHelper's box text). */
    static boolean boxTextDrawn() {
        int[] box = (int[]) JobHarness.field(DrawHelper.class, "dlgRect");
        BufferedImage screen = BasePaint.getScreen();
        boolean text = false;
        for (int x = box[0] + 10; x < box[0] + 110; x++) {
            for (int y = box[1] + 10; y < box[1] + 10 + BasePaint.getFontHeight(); y++) {
                text |= JobHarness.textColour(screen.getRGB(x, y), 8321219);
            }
        }
        return text;
    }
}
