package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.SupportPanel;

/**
 * A new player opens his own city's panel on the world map and its "garrison" button: the list of
 * the city's garrison opens over the map; its return button takes him back to the panel.
 */
class CityGarrisonBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerLeavesTheGarrisonListOfHisCity() {
        JobHarness.newPlayer("garrisonback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("cityinfogarrison");
        JobHarness.until("the garrison list", 3000, () -> SupportPanel.pageIndex == 2 && AttackPanel.pageState == 9);
        JobHarness.runFor(300);
        JobHarness.tapItem("adjust", "return");
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        assertEquals(6, PageMain.getStatus());
    }
}
