package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu, picks
 * his city and, on the city page, its officers tab (the city's role list): the server's list of the roles
 * with fiefs in the city (4877) names him, and the tab draws its list (BuildPage's role rows).
 */
class CityOfficersJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: Affairs -> Cities in the main menu, and the city of row row: the city page. */
    private static void openCityPage(int row) {
        JobHarness.runFor(500);
        JobHarness.menu(3, 0);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], row);
        JobHarness.until("the city page", 10000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
    }

    @Test
    void playerOpensTheOfficersOfHisCity() {
        JobHarness.newPlayer("cityofficers1", "secret123");
        JobHarness.skipGuide();
        openCityPage(0);
        JobHarness.tapCityTab(1);
        // the tab asks for the city's roles (4877): the server's answer names him, the lord of its one fief
        JobHarness.until("the city's roles", 5000, () -> SupportPanel.contactTable != null && SupportPanel.contactTable[0] != null);
        assertArrayEquals(new String[] {RoleData.name}, SupportPanel.contactTable[0]);
        JobHarness.runFor(500);
        // the tab is drawn with its role list (mode 0, 1) laid out, and stays open
        assertEquals(10, PageMain.getStatus());
        assertEquals(1, SupportPanel.currentTab);
        assertEquals(0, BuildPage.listMode);
        assertEquals(1, BuildPage.drawMode);
        assertNotNull(BuildPage.availableUnits);
    }
}
