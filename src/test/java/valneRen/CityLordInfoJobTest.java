package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player who skipped the guide taps his own city on the world map: he is its lord, so the
 * panel's lord "view" button (城主 查看) opens his own role page (status 75). The role page's return
 * takes him back to the map with the panel open, whose buttons work again (the role page let every
 * button go: the panel lays its own out anew): its return button closes it.
 */
class CityLordInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordViewsHisRolePageFromHisCityPanelAndComesBack() {
        JobHarness.newPlayer("citylord1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openCityPanel(CityData.cities[0]);
        assertEquals(RoleData.name, SupportPanel.ownerName);
        JobHarness.tapPanelButton("kinginfocheck");
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75
                && ButtonDrawer.getButtonX("Role_Base_Cmd", "Role_Base_Cmdreturn") > 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the map", 3000, () -> PageMain.getStatus() == 6);
        // the panel is still open over the map, on its first page
        assertEquals(4, CityMap.gameMode);
        assertEquals(0, SupportPanel.pageIndex);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("the panel closed", 3000, () -> CityMap.gameMode == 0);
        assertEquals(6, PageMain.getStatus());
    }
}
