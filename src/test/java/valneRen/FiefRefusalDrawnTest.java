package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A refusal notice on the city page (FiefBaseRefusedTest's way: the base's move button) is drawn over
 * the page, not only opened: the page draws no box itself, so the frame draws the one left unseen.
 */
class FiefRefusalDrawnTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theBaseMoveRefusalIsDrawn() {
        JobHarness.newPlayer("fiefdrawn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(500);
        int[] b = BuildPage.bottomSecondButton;
        JobHarness.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
        JobHarness.until("the refusal", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.frame();
        assertTrue(WoundedDismissConfirmJobTest.boxTextDrawn(), "the refusal is not drawn");
    }
}
