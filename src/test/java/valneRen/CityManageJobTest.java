package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.FiefMapPage;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city-management page (status 10) opens on its info tab with the city's
 * overview from the server (4888). As the city's lord (his fief is its first) he opens the manage
 * tab and raises the tax in its form (4902): the server's answer carries the new tax. Back on the
 * fief page, the world map's panel of his city enters the same page by its 'enter city' button; a tax set
 * there is the panel's 税率 when he is back on it, and after a neighbour's city page there the panel is his city's.
 */
class CityManageJobTest {

    static final int KEY_UP = 1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the manage tab: taps its button manage + n. */
    private static void tapManage(int n) {
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage" + n) + 4, ui.UiManager.getChildY("manage", "manage" + n) + 4);
        JobHarness.runFor(300);
    }

    @Test
    void lordSetsTheTaxOfHisCity() {
        JobHarness.newPlayer("citymanage1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = CityData.cities[0];
        // the page of that city, on its info tab, with the overview the server sent (tax 10%)
        assertEquals(home, SupportPanel.cityId);
        assertEquals(0, SupportPanel.currentTab);
        assertEquals(RoleData.name, CityData.getOwnerName(home));
        assertEquals(10, CityData.getTaxRate(home));
        // manage tab, tax: the form (5%-30%) starts at 5; up adds 10
        JobHarness.tapCityTab(4);
        tapManage(2);
        assertEquals(97, SupportPanel.manageAction);
        JobHarness.until("the tax form", 3000, () -> SupportPanel.state == SupportPanel.stateManage);
        JobHarness.key(KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the server's answer", 5000, () -> CityData.getTaxRate(home) != 10);
        assertEquals(15, CityData.getTaxRate(home));
        JobHarness.closeMessage();
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        // the back button: back to the fief page
        short[] back = SupportPanel.backRect;
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the world map, his city's panel there and its 'enter city' button: the same page again
        JobHarness.runFor(500);
        // the main menu is still open where it was left: the back key closes it level by level
        for (int k = 0; k < 3 && FiefMapPage.state == 3; k++) {
            JobHarness.key(0x40000);
        }
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("intoownercity");
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        assertEquals(home, SupportPanel.cityId);
        assertEquals(15, CityData.getTaxRate(home));
        // the tax raised again there (25): back on the panel, its 税率 is the new one
        JobHarness.tapCityTab(4);
        tapManage(2);
        JobHarness.until("the tax form", 3000, () -> SupportPanel.state == SupportPanel.stateManage);
        JobHarness.key(KEY_UP);
        JobHarness.key(KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the server's answer", 5000, () -> CityData.getTaxRate(home) != 15);
        JobHarness.closeMessage();
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("the panel again", 5000, () -> PageMain.getStatus() == 6 && SupportPanel.pageIndex == 0);
        JobHarness.runFor(500);
        assertEquals(25, SupportPanel.cityLevelL);
        // entered again, on to a neighbour's city page (Nearby, its row) and back: the panel of his city, its fief's buttons
        JobHarness.tapPanelButton("intoownercity");
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 10);
        JobHarness.tapCityTab(3);
        JobHarness.until("the connected cities", 5000, () -> SupportPanel.neighborIds != null);
        JobHarness.runFor(300);
        int row = SupportPanel.neighborIds[0] == home ? 1 : 0;
        long next = SupportPanel.neighborIds[row];
        int[] list = app.ui.CityBattleScreen.getTabIndexArray("neighbor");
        JobHarness.tap(list[0] + list[2] / 2, list[1] + valneRen.game.GameData.GameUtil.getItemY("neighbor", row) + 20);
        JobHarness.until("the neighbour's city page", 5000, () -> SupportPanel.cityId == next && SupportPanel.state == 0);
        JobHarness.runFor(500);
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("the panel again", 5000, () -> PageMain.getStatus() == 6 && SupportPanel.pageIndex == 0);
        JobHarness.runFor(500);
        assertEquals(home, SupportPanel.cityId);
        assertTrue(valneRen.game.ButtonUi.CacheManager.getButtonWidth("intocityfief") > 0);
    }
}
