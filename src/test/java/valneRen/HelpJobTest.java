package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameMenuPage;

/**
 * A new player who skipped the guide opens the help page from the fief page's main menu (System,
 * Help): the help menu with its seven entries; its return entry goes back to the fief page.
 */
class HelpJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerOpensTheHelpPageAndGoesBack() {
        JobHarness.newPlayer("help1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 4);
        assertEquals(62, PageMain.getStatus());
        assertEquals(0, GameMenuPage.state);
        assertEquals(7, app.ui.CityBattleScreen.getItemCount("maimenu"));
        JobHarness.runFor(500);
        JobHarness.choose("maimenu", 6);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
