package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginScreen;
import valneRen.game.MailPage;

/**
 * A player on the fief page opens customer service from the main menu (System -> Customer
 * service: the mail page under its own title). It lists the passport's notices; a row tapped shows
 * the notice's text, which its return closes. The back key: he is back on his fief page, at
 * the main menu he came from.
 */
class CustomerServiceReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyLeavesCustomerServiceForTheFiefPage() {
        JobHarness.newPlayer("mailret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 3);
        JobHarness.until("the customer service page", 3000, () -> PageMain.getStatus() == 24);
        JobHarness.until("the notices", 3000, () -> MailPage.activeTab == -1 && !MailPage.faqWait);
        assertEquals("Stand-in server", LoginScreen.announceTexts[0]);
        int[] r = CityBattleScreen.getListRect("Game_annoice");
        JobHarness.tap(r[0] + 20, r[1] + 15);
        JobHarness.until("the notice's text", 3000, () -> MailPage.confirmShown);
        assertTrue(GameDialogUi.illuMessage.contains("local stand-in"));
        JobHarness.tapItem("illu", "illureturn");
        JobHarness.until("the notice closed", 3000, () -> !MailPage.confirmShown);
        assertEquals(24, PageMain.getStatus());
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        // the main menu customer service was opened from (the System entry leaves it open)
        assertEquals(3, FiefMapPage.state);
    }
}
