package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A new player opens the office tab of his role page (the six ministries) and taps the ministry of
 * personnel: his office comes from the server (25345, after the trait names it first needs): level 1,
 * the raise's price, no officers; its close button takes him back to the ministries.
 */
class RoleOfficeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Role, Info from the main menu, then the office tab with its ministries from the server. */
    static void openMinistries() {
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the ministries", 5000, () -> RolePanel.activeTab == 5 && AwardPanel.ministryIds != null
                && !RolePanel.netLoading);
        JobHarness.runFor(300);
    }

    @Test
    void playerOpensHisOffice() {
        JobHarness.newPlayer("office1", "secret123");
        JobHarness.skipGuide();
        openMinistries();

        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> RolePanel.pageState == 7 && AwardPanel.officeState == 1
                && AwardPanel.rank == 1);
        assertEquals(1, AwardPanel.officeLevel);
        assertEquals(5, AwardPanel.officeRaiseCost);
        assertEquals(0, AwardPanel.officerKeys.length);

        JobHarness.tapRect(AwardPanel.closeButtonRect);
        JobHarness.until("back on the ministries", 3000, () -> RolePanel.pageState == 1);
        assertEquals(5, RolePanel.activeTab);
        assertEquals(75, PageMain.getStatus());

        // the office's Info (its command bar): the ministries' levels, and no city asked for
        JobHarness.tapRect(RolePanel.commandPanelRect);
        JobHarness.until("the office's info", 3000, () -> RolePanel.pageState == 7 && RolePanel.requestState == 7);
        JobHarness.runFor(1500);
        assertNotEquals(CityBattleScreen.localize(137, "di_提示没有城池", null), JobHarness.field(DrawHelper.class, "tipText"));
    }
}
