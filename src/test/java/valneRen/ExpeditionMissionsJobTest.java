package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.GameDialogUi;
import valneRen.game.TaskPage;

/**
 * A new player opens the expedition page's Missions (its third command): the page asks for the
 * tasks (4400) and lists them in the dialog frame under 任务列表, its lines drawn in the frame; the
 * frame's return icon brings the expedition page back.
 */
class ExpeditionMissionsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void missionsListTheTasks() {
        JobHarness.newPlayer("missions1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openExpeditionPage();
        JobHarness.tapRect(AttackPanel.buttonRects2[2]);
        JobHarness.until("the tasks", 5000, () -> AttackPanel.menuMode == 17 && TaskPage.taskNames != null);
        JobHarness.runFor(300);
        assertEquals("Town hall", TaskPage.taskNames[0][0]);
        short[] panel = GameDialogUi.panelRect;
        // the lines' white text in the frame
        assertTrue(JobHarness.textPixels(0xFFFFFF, panel[0] + 10, panel[4] + 5, panel[2] / 2, 40) > 0, "the tasks drawn");

        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("the expedition page", 3000, () -> AttackPanel.menuMode == 10);
        assertEquals(15, PageMain.getStatus());
    }
}
