package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;

/**
 * A new player opens Affairs -> Resource points and, while a message box shows over the page (one
 * put up by hand: the page's own boxes need a site held), leaves it by the title icon: the fief
 * page, the box gone. His city page then answers: the copper mine's row opens its menu
 * (BuildPanelReturnJobTest's steps).
 */
class ResourcePointsIconLeaveJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void cityPageAnswersAfterThePointsPageLeftByItsIcon() {
        JobHarness.newPlayer("siteicon1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(3, 3);
        JobHarness.until("the resource points", 5000, () -> PageMain.getStatus() == 36);
        DrawHelper.showTip("tip", 0);
        JobHarness.until("the page's message box", 3000, () -> DrawHelper.dialogShowing);
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 5, icon[1] + 5);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);

        // the main menu is still open where it was left: the back key closes it (JobHarness.takeSubsidy)
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
        BuildJobTest.openBuildingTab();
        BuildJobTest.tapBuildingRow(BuildJobTest.slotOfType(0));
        assertEquals(12, PageMain.getStatus());
    }
}
