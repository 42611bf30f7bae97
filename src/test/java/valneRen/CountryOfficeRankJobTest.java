package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.game.DonateScreen;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.RolePanel;

/**
 * The office button of the role info page (Role, Info) opens the member ranking of the player's
 * country (CountryPage.initLayout, selectTab(0)): its first group, the members by copper, comes
 * from the server (5126 type 1) with the player and his copper, under the country's name and detail
 * (4106); its return button closes it back to the role info page, and so does the back key.
 */
class CountryOfficeRankJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void officeButtonShowsTheCountrysMembersByCopper() {
        JobHarness.newPlayer("office1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getButtonX("roleInfoPanelCommandList", "infooffice") > 0);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("roleInfoPanelCommandList", "infooffice");
        JobHarness.until("the member ranking", 5000, () -> RolePanel.displayMode == 3 && DonateScreen.groupNames != null
                && DonateScreen.groupNames[1] != null);
        // the page's header: his country's detail (4106), a new player's too
        JobHarness.until("the country's name", 5000, () -> RoleSalaryTest.countryName("office1").equals(CountryData.countryName));
        assertEquals(1, DonateScreen.groupType);
        assertEquals(1, DonateScreen.memberGroup);
        int row = Arrays.asList(DonateScreen.groupNames[1]).indexOf(RoleData.name);
        assertTrue(row >= 0, RoleData.name + " in " + Arrays.toString(DonateScreen.groupNames[1]));
        // his copper as the server had it (it only grows with production after the reply)
        long copper = DonateScreen.longValues1[row];
        assertTrue(copper > 0 && copper <= (Long) JobHarness.field(JobHarness.serverRole("office1"), "copper"), "copper " + copper);

        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the role info", 3000, () -> RolePanel.displayMode == 1);
        assertEquals(75, PageMain.getStatus());
        JobHarness.tapGroupButton("roleInfoPanelCommandList", "infooffice");
        JobHarness.until("the member ranking again", 5000, () -> RolePanel.displayMode == 3);
        JobHarness.key(0x40000);
        JobHarness.until("back on the role info by the back key", 3000, () -> RolePanel.displayMode == 1);
        assertEquals(75, PageMain.getStatus());
    }
}
