package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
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

    @Test
    void lordEditsTheNoticeOfHisCity() {
        JobHarness.newPlayer("citynotice1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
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
        assertEquals("Welcome", JobHarness.field(JobHarness.serverCity(home), "notice"));
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
    }
}
