package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;
import valneRen.game.MailPage;

/**
 * A new player who skipped the guide opens the mail page from the fief page's main menu (Lord,
 * Mail): the page shows the mail tab and stays open; its return button (the shared one of the
 * dialog pages) goes back to the fief page.
 */
class MailJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerOpensTheMailPage() {
        JobHarness.newPlayer("mail1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 4);
        assertEquals(24, PageMain.getStatus());
        assertEquals(2, MailPage.activeTab);
        JobHarness.runFor(1000);
        assertEquals(24, PageMain.getStatus());

        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
