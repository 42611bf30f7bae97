package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * On the achievements tab a player's achievements are shown to others; the tab's show button
 * (12678) hides them, on the server too, and says so; pressed again it shows them again.
 */
class RoleAchievementShowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Presses the show button; waits for the server's answer and closes its message. */
    private static void pressShow() {
        JobHarness.tapGroupButton("roleachievepage", "showAchieve");
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.waiting);
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerHidesAndShowsHisAchievements() {
        JobHarness.newPlayer("show1", "secret123");
        JobHarness.skipGuide();
        RoleAchievementDetailJobTest.openAchievements();
        Object role = JobHarness.serverRole("show1");
        assertEquals(2, RolePanel.viewState, "shown");

        pressShow();
        assertEquals(1, RolePanel.viewState, "hidden");
        assertTrue((Boolean) JobHarness.field(role, "achievementsHidden"));

        pressShow();
        assertEquals(2, RolePanel.viewState);
        assertFalse((Boolean) JobHarness.field(role, "achievementsHidden"));
    }
}
