package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10) on its info tab. Its notice row opens the city's
 * notice; as the city's lord he edits it (OK, the notice's text input) and the new text goes to
 * the server (4872), whose answer the city's record keeps.
 */
class CityNoticeJobTest {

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
    void lordEditsTheNoticeOfHisCity() {
        JobHarness.newPlayer("citynotice1", "secret123");
        JobHarness.skipGuide();
        openCityPage(0);
        long home = CityData.cities[0];
        assertEquals(0, SupportPanel.currentTab);
        // the info tab's notice row
        int[] row = SupportPanel.infoSixthRect;
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the notice page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.subPageAnnounce);
        // OK: the notice's text input; the new text
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.text("announce", "Welcome");
        JobHarness.until("the server's answer", 5000, () -> "Welcome".equals(CityData.getNotice(home)));
        assertEquals("Welcome", serverNotice(home));
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
    }

    /** The notice the server keeps for the city with this id. */
    private static Object serverNotice(long id) {
        for (Object m : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            if ((Long) JobHarness.field(m, "id") == id) {
                return JobHarness.field(m, "notice");
            }
        }
        throw new AssertionError("no city " + id);
    }
}
