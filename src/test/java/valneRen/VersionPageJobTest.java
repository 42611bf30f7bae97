package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameMenuPage;

/**
 * A new player who skipped the guide chooses System -> Version update on the fief page: the
 * "no newer version" message over the help page (status 62); OK closes it, the help menu is
 * there and its return entry goes back to the fief page.
 */
class VersionPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void versionNoticeLeadsToTheHelpMenuAndBack() {
        JobHarness.newPlayer("ver1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 6);
        JobHarness.until("the version notice", 3000, () -> PageMain.getStatus() == 62 && DrawHelper.hasPopup());
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the message closed", 3000, () -> !DrawHelper.hasPopup());
        JobHarness.runFor(300);
        assertEquals(0, GameMenuPage.state);
        assertEquals(7, app.ui.CityBattleScreen.getItemCount("maimenu"));
        JobHarness.choose("maimenu", 6);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
