package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialog;
import valneRen.game.LoginScreen;

/**
 * On the role form's country page the right key moves the pick to the next country (the flags are a
 * row of tabs); the choose button takes it, and the role is made in the picked country.
 */
class CreateRoleOtherCountryJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the role form: its country button, the next country picked on the country page; gives the first one's index. */
    static int pickNextCountry() {
        JobHarness.choose(LoginScreen.comListCreateRole, 4);
        JobHarness.until("country page", 10000, () -> LoginScreen.state == 6);
        int first = GameDialog.Forms.getLabelIndex(LoginScreen.countryLabelId);
        JobHarness.key(JobHarness.KEY_RIGHT);
        JobHarness.until("the next country picked", 5000,
                () -> GameDialog.Forms.getLabelIndex(LoginScreen.countryLabelId) == first + 1);
        return first;
    }

    @Test
    void entersTheGameInThePickedCountry() {
        JobHarness.toLoginPage();
        JobHarness.register("pc0", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        long offered = LoginScreen.countryId;
        int first = pickNextCountry();
        long picked = LoginScreen.countryCosts[first + 1];
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the role page", 5000, () -> LoginScreen.state == 3);
        JobHarness.choose(LoginScreen.comListCreateRole, 7);
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        assertNotEquals(offered, picked);
        assertEquals(picked, JobHarness.field(JobHarness.serverRole("pc0"), "countryId"));
    }
}
