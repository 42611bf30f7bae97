/*
 * Walks the lord lookup from the role ranking and back, then checks that nothing from it reappears
 * after a new login. The test taps another lord's row in the rankings and waits for his info page.
 * A key press must return to the list with the info page closed. The player then leaves the
 * rankings, logs in again and walks from his home city to his own city page. Finally it asserts
 * that the info page is still closed once the players tab has its rows.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.SocialPage;
import valneRen.game.SupportPanel;
import valneRen.game.TopListPage;

/**
 * A rankings row of another lord looks him up (6146): his lord info page shows him, and its return
 * goes back to the list; after a new login his city page's players tab shows its rows, not that
 * info page over them.
 */
class RankingsLookupStaleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lookUpShowsTheLordAndLeavesNoInfoPage() throws Exception {
        // The row is later found by the name Other, so this role must appear in the ranking under
        // that name.
        SwitchAccountGeneralsJobTest.otherRole("stale2");
        JobHarness.newPlayer("stale1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        // The rows arrive from the server after the page opens, so the wait checks each array
        // level for null before reading the first name.
        JobHarness.until("the role ranking's rows", 5000, () -> PageMain.getStatus() == 34
                && TopListPage.roleNames != null && TopListPage.roleNames[0] != null && TopListPage.roleNames[0][0] != null);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.getTabIndexArray(TopListPage.roleListName);
        int row = Arrays.asList(TopListPage.roleNames[0]).indexOf("Other");
        // Taps 20 pixels in from the list's left edge and 10 below the top of that row's slot,
        // which keeps the tap inside the row.
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset(TopListPage.roleListName, row) + 10);
        JobHarness.until("his lord info page", 3000, () -> SocialPage.kingOpen && "Other".equals(SocialPage.lordName));
        JobHarness.key(0x40000);
        // State 1 with kingOpen false means the info page was closed, not merely covered.
        JobHarness.until("back on the list", 3000, () -> TopListPage.state == 1 && !SocialPage.kingOpen);
        RankingsAgainJobTest.leaveRankings();
        JobHarness.logInAgain("stale1", "secret123");
        // The home city is the first fief's cityId on the server's role for this account.
        short home = (Short) JobHarness.field(((List<?>) JobHarness.field(JobHarness.serverRole("stale1"), "fiefs")).get(0), "cityId");
        JobHarness.scrollToCity(home);
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(2);
        JobHarness.until("the players tab", 5000, () -> SupportPanel.currentTab == 2 && SupportPanel.playerIds != null);
        assertFalse(SocialPage.kingOpen);
    }
}
