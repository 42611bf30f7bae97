package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.DepotManagePage;

/**
 * A new player who skipped the guide opens the depot from the fief page's main menu: Role,
 * Treasury opens it on the props tab at its treasure-box category; he taps the first category
 * button and the equipment tab, leaves with the return button, then Equipment of the Role submenu
 * still open opens it straight on the equipment tab.
 */
class DepotJobTest {

    private static final String BACKGROUND = "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME";
    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final String TABS = "HD_DEPOT_MANAGE_BASEUI_LABELPANEL_NAME";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps a button of a command list. */
    static void tapButton(String list, String key) {
        JobHarness.tap(ButtonDrawer.getButtonX(list, key) + 4, ButtonDrawer.getButtonY(list, key) + 4);
    }

    @Test
    void playerOpensTheDepotOnBothTabs() {
        JobHarness.newPlayer("depot1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);

        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus());
        assertEquals(0, DepotManagePage.tabIndex);
        assertEquals(3, DepotManagePage.category);
        assertEquals(0, DepotManagePage.itemIds.length, "a new player holds no props");
        assertEquals(1, DepotManagePage.pageCount);

        tapButton(PROPS, PROPS + "_TREASURES");
        assertEquals(0, DepotManagePage.category);
        int[] tab = CityBattleScreen.skillIconRect(TABS, 1);
        JobHarness.tap(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
        assertEquals(1, DepotManagePage.tabIndex);
        assertNotNull(DepotManagePage.depotItems);
        assertEquals(76, PageMain.getStatus());

        tapButton(BACKGROUND, BACKGROUND + "return");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // The Role submenu is still open behind the depot: its Equipment entry.
        assertEquals(2, CityMap.currentIndex);
        JobHarness.choose(CityMap.itemKeys[2], 2);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus());
        assertEquals(1, DepotManagePage.tabIndex);
        assertEquals(0, DepotManagePage.category);
    }
}
