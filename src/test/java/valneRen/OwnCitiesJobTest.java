package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityPageFlow;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A new player who skipped the guide opens Role, Info from the fief page's main menu and taps
 * the own-cities button: his own cities (CityData.getEntries: the city his fief stands in) are
 * listed (the city screen of CityPageFlow.updateScreen, state 6) with its back button, which
 * returns to the info.
 */
class OwnCitiesJobTest {

    /** The left soft key as the launcher hands it. */

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerSeesHisCityAndGoesBack() {
        JobHarness.newPlayer("cities1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "selfcity") > 0);
        JobHarness.tap(ButtonDrawer.getButtonX("roleInfoPanelCommandList", "selfcity") + 4,
                ButtonDrawer.getButtonY("roleInfoPanelCommandList", "selfcity") + 4);
        JobHarness.until("the own cities page", 3000, () -> RolePanel.displayMode == 4);
        JobHarness.runFor(300);
        assertEquals(6, CityPageFlow.cooldown);
        assertEquals(1, CityPageFlow.cityIds.length);

        int[] back = CityPageFlow.backRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("back on the role info", 3000, () -> RolePanel.displayMode == 1);
        assertEquals(75, PageMain.getStatus());
    }
}
