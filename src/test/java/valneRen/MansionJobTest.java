package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A new player who skipped the guide opens Role, Info from the fief page's main menu and taps the
 * commander mansion's tab: the mansion's info is asked for (25600) and its seats are shown, all
 * open and empty. The player taps the first seat's commander arrow, the list of his generals comes
 * up with his own general chosen, and he confirms: the server names him commander of that seat (25605).
 */
class MansionJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Role, Info from the main menu, then the mansion's tab of the role page. */
    static void openMansion() {
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "changehead") > 0);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 6);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
    }

    @Test
    void playerOpensTheCommanderMansionAndSetsACommander() {
        JobHarness.newPlayer("mansion1", "secret123");
        JobHarness.skipGuide();
        openMansion();
        assertEquals(6, RolePanel.activeTab);
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        assertEquals(0, CityBattleScreen.layoutMode);
        assertEquals(-1L, CityBattleScreen.getCostLong[0]);
        assertEquals(false, CityBattleScreen.collapsedFlags[0]);

        // The upper arrow of the first seat: the generals to name commander, the player's own chosen.
        int[] arrow = CityBattleScreen.slotArrowRects[0][0];
        int scroll = CityBattleScreen.scrollOffset;
        JobHarness.tap(arrow[0] - scroll + arrow[2] / 2, arrow[1] + arrow[3] / 2);
        JobHarness.until("the generals to choose", 3000, () -> CityBattleScreen.layoutMode == 1);
        long general = CityBattleScreen.chosenId;
        assertEquals(1, CityBattleScreen.chosenFree);
        short[] ok = CityBattleScreen.confirmButtonRect;
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the seat set", 5000, () -> ((long[]) JobHarness.field(JobHarness.serverRole("mansion1"),
                "mansionSeats"))[0] == general);
        assertEquals(75, PageMain.getStatus());
    }
}
