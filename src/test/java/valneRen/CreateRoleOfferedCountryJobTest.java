package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/**
 * A new account's role form offers a country (the login's reply 100) and its row names it; entering
 * the game straight from the form, without the country page, makes the role in that country and
 * reaches the fief page.
 */
class CreateRoleOfferedCountryJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void entersTheGameInTheOfferedCountry() {
        JobHarness.toLoginPage();
        JobHarness.register("oc0", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        long offered = LoginScreen.countryId;
        String name = LoginScreen.countryLabel;
        JobHarness.choose(LoginScreen.comListCreateRole, 7);
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        Object role = JobHarness.serverRole("oc0");
        assertEquals(offered, JobHarness.field(role, "countryId"));
        Object country = null;
        for (Object c : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if (offered == (Long) JobHarness.field(c, "id")) {
                country = c;
            }
        }
        assertEquals(JobHarness.field(country, "name"), name);
    }
}
