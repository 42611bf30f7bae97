package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * The role page's salary message (RoleSalaryTest's steps) is drawn over the page on every frame it
 * is up, its text in the page's box colour (0x7EF8C3): the page draws its box when
 * DrawHelper.isDirty holds, which was a redraw request taken once, so the box showed on no frame.
 */
class RoleMessageShownJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void salaryMessageStaysOnThePage() {
        JobHarness.newPlayer("rolemsg1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role page", 5000, () -> PageMain.getStatus() == 75 && valneRen.gameHD.RolePanel.active2);
        JobHarness.tap(ButtonDrawer.getButtonX("roleInfoPanelCommandList", "receiveSalary") + 4,
                ButtonDrawer.getButtonY("roleInfoPanelCommandList", "receiveSalary") + 4);
        JobHarness.until("the salary's message", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        assertTrue(WoundedDismissConfirmJobTest.boxTextDrawn(), "the salary's message is not drawn");
    }
}
