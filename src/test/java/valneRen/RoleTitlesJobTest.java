package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A new player opens the titles tab of his role page: the server's titles (12675) fill its grid,
 * every one unlit (he holds none, wears none), counted 0 of 23.
 */
class RoleTitlesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Role, Info from the main menu, then the titles tab with the titles in its grid. */
    static void openTitles() {
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 4);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the titles", 5000, () -> RolePanel.activeTab == 4 && RolePanel.comValues != null
                && ButtonDrawer.getButtonX("callcomgroup", "callcomgroupname0") > 0);
        JobHarness.runFor(300);
    }

    @Test
    void playerSeesTheTitlesHeHoldsNone() {
        JobHarness.newPlayer("titles1", "secret123");
        JobHarness.skipGuide();
        openTitles();

        assertEquals(23, RolePanel.comValues.length);
        assertEquals(23, RolePanel.dragX, "the total the page counts against");
        assertEquals(0, RolePanel.completedCount);
        assertEquals("Rising lord", RolePanel.groupTitles2[0]);
        for (boolean lit : RolePanel.comGroupEnabled) {
            assertFalse(lit);
        }
        assertEquals("", RolePanel.currentTitle);
        assertEquals(75, PageMain.getStatus());
    }
}
