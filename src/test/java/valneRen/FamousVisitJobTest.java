package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.FamousVisitPage;
import valneRen.gameHD.FamousVisitState;

/**
 * The famous-generals visit page (status 79) opened from the fief page of a new player: it lays
 * itself out, asks the server for its first page (request 12915) and shows the answer, a world
 * where no other lord has generals yet: no page, no row. Its return button takes the player back
 * to the fief page, whose menu works again, as does its return icon. The page is the last entry of the main menu's generals
 * submenu.
 */
class FamousVisitJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerSeesNoFamousGeneralYet() {
        JobHarness.newPlayer("famous1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);

        JobHarness.menu(2, 6);
        JobHarness.until("the visit page", 3000, () -> PageMain.getStatus() == 79);
        JobHarness.until("the first page", 5000, () -> FamousVisitState.totalCount == 0
                && FamousVisitPage.pageNo == 1);
        assertEquals(0, FamousVisitState.listSize);
        assertEquals(79, PageMain.getStatus());

        JobHarness.tap(ButtonDrawer.getButtonX("NEWFGBTNCMD", "NEWFGBTNCMD0") + 4,
                ButtonDrawer.getButtonY("NEWFGBTNCMD", "NEWFGBTNCMD0") + 4);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the fief page's menu takes taps again (the page's opening had disabled the input): the page once more
        JobHarness.menu(2, 6);
        JobHarness.until("the visit page again", 3000, () -> PageMain.getStatus() == 79);
        // its return icon (top right) leaves it too, and the menu takes keys again
        JobHarness.until("the first page again", 5000, () -> FamousVisitPage.pageNo == 1 && GameDialogUi.iconRect != null);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the fief page by the icon", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.menu(2, 6);
        JobHarness.until("the visit page a third time", 3000, () -> PageMain.getStatus() == 79);
    }
}
