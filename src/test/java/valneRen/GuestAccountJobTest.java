package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginFlow;

/**
 * On the login page (reached from the fief page: System -> Help -> Log in) a player asks for a
 * quick guest account: the passport makes one, the page shows its name and password, and its
 * "log in" button logs in with them: the server page.
 */
class GuestAccountJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void guestAccountIsMadeAndLogsIn() {
        JobHarness.newPlayer("guest0", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 8);
        JobHarness.until("the new account's page", 10000, () -> LoginFlow.nextPage == 46);
        assertFalse(LoginFlow.pendingText.isEmpty());
        assertEquals(LoginFlow.pendingText, LoginFlow.accountName);
        assertEquals(LoginFlow.activeLabel, LoginFlow.accountPassword);
        // the left soft key moves the focus to the buttons, the first of which logs in
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
    }
}
