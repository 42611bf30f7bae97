package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/** The achievements tab's page bar (arrows and page box) is drawn below the achievement grid's frame, not on its edge. */
class RoleAchievementPagerInFrameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player opens Role, Info and its achievements tab and waits for the first group's list to be drawn. */
    static void openAchievements(String user) {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 3);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the first group's list", 5000, () -> RolePanel.achieveNames != null && RolePanel.achieveNames[0] != null);
        JobHarness.runFor(500);
    }

    @Test
    void pageBarBelowTheGrid() {
        openAchievements("achpager1");
        int gridBottom = RolePanel.panelRect[1] + RolePanel.panelRect[3];
        int barTop = ButtonDrawer.getPageY("roleachievepage", "achieveinput");
        assertTrue(barTop >= gridBottom, "page bar at " + barTop + ", the grid's frame ends at " + gridBottom);
    }
}
