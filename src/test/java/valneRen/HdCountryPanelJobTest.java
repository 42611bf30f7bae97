package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/**
 * A new player on the HD role page opens the country choice: the country page shows the country
 * chosen first with the server's figures for it (the cities it holds), and the next country, moved
 * to with the arrow key, is asked for and shown in turn.
 */
class HdCountryPanelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The cities the server stand-in's country of this name holds. */
    private static int serverCities(String name) {
        long id = -1;
        for (Object c : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if (name.equals(JobHarness.field(c, "name"))) {
                id = (Long) JobHarness.field(c, "id");
            }
        }
        int n = 0;
        for (Object m : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            if ((Long) JobHarness.field(m, "countryId") == id) {
                n++;
            }
        }
        return n;
    }

    /** The country the page shows has come: its figures are the server's. */
    private static void assertShown(int k) {
        JobHarness.until("country " + k + " shown", 10000, () -> LoginScreen.countryPanelMode == 1
                && LoginScreen.selectedCountry == k && LoginScreen.countryIds != null && LoginScreen.countryIds[k] != null);
        JobHarness.runFor(300);
        assertEquals(LoginScreen.countryNames[k], LoginScreen.countryIds[k]);
        assertEquals(serverCities(LoginScreen.countryNames[k]), LoginScreen.countryCityCounts[k]);
    }

    @Test
    void theCountryPageShowsEachCountryFromTheServer() {
        JobHarness.toLoginPage();
        JobHarness.register("hdcty1", "secret123");
        JobHarness.pickServer();
        JobHarness.until("role page", 15000, () -> LoginScreen.state == 3);
        JobHarness.agree();
        JobHarness.until("role form", 5000, () -> LoginScreen.loadState2 == 1);
        JobHarness.choose(LoginScreen.comListCreateRole, 4);
        JobHarness.until("country page", 10000, () -> LoginScreen.state == 6);
        assertShown(0);
        JobHarness.key(JobHarness.KEY_RIGHT);
        assertShown(1);
    }
}
