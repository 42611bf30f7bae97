package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;

/** Start-up: logos and loading, the privacy agreement, the logo page: the login form. */
class StartUpJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void startUpReachesTheLoginForm() {
        JobHarness.toLoginPage();
        assertEquals(71, PageMain.getStatus());
        assertEquals(1, LoginScreen.loginMode);
    }
}
