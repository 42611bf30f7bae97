package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A title the player does not hold: its view offers no activation, only the return, which takes
 * him back to the titles without asking the server anything (he wears none, on the server neither); so does its red Return.
 */
class RoleTitleUnheldTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void unheldTitleCannotBeActivated() {
        JobHarness.newPlayer("unheld1", "secret123");
        JobHarness.skipGuide();
        RoleTitlesJobTest.openTitles();

        JobHarness.tapGroupButton("callcomgroup", "callcomgroupname0");
        JobHarness.until("the title's view", 3000, () -> RolePanel.callMode == 1
                && ButtonDrawer.getButtonX("achirecivereturn", "RescieveReturn") > 0);
        assertEquals(0, ButtonDrawer.getButtonX("achirecivereturn", "relive"), "no activation offered");
        JobHarness.tapGroupButton("achirecivereturn", "RescieveReturn");
        JobHarness.until("back on the titles", 3000, () -> RolePanel.callMode == 0);
        JobHarness.runFor(1000);
        assertEquals("", RolePanel.currentTitle);
        assertEquals(0L, (long) (Long) JobHarness.field(JobHarness.serverRole("unheld1"), "activeTitle"));

        // the view's red Return (the shared return, over the sixth tab) takes him back to the titles too, and opens no tab
        JobHarness.tapGroupButton("callcomgroup", "callcomgroupname0");
        JobHarness.until("the title's view again", 3000, () -> RolePanel.callMode == 1);
        JobHarness.runFor(300);
        int[] sixthTab = app.ui.CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        JobHarness.tap(valneRen.game.GameDialogUi.iconRect[0] + 20, sixthTab[1] + sixthTab[3] / 2);
        JobHarness.until("back on the titles again", 3000, () -> RolePanel.callMode == 0);
        JobHarness.runFor(300);
        assertEquals(75, PageMain.getStatus());
        assertEquals(4, RolePanel.activeTab);
    }
}
