package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;

/**
 * A player taps the drop of a prop in the depot and sees the confirm box over the page: its
 * question in the box's text colour above its buttons (the depot drew a blank page panel over it).
 * The drop's run to its end is DepotDiscardJobTest's.
 */
class DepotDropConfirmJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSeesTheDropsConfirm() {
        JobHarness.newPlayer("dropbox1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DepotDiscardJobTest.holdPouches("dropbox1");
        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4e22\u5f03");
        JobHarness.until("the drop's confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(200);
        // the question's line, between the box's left button and the right one's end
        int[] ok = DrawHelper.buttonRect(0, 2);
        int fh = BasePaint.getFontHeight();
        BufferedImage screen = BasePaint.getScreen();
        boolean shown = false;
        for (int y = ok[1] - fh - 20; y < ok[1] && !shown; y++) {
            for (int x = ok[0]; x < ok[0] + ok[2] * 2 && !shown; x++) {
                shown = JobHarness.textColour(screen.getRGB(x, y), 8321219);
            }
        }
        assertTrue(shown, "the confirm's question is not drawn");
    }
}
