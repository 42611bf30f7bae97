package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;
import valneRen.game.LoginFlow;

/**
 * A player goes back to the login page from the fief page and logs in again: the server page
 * asks whether to bind the account (no phone is bound); yes asks the passport and shows what it
 * holds for the account on the info page, whose return button leads back to the server page.
 */
class SwitchServerJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerLogsInAgainAndReadsTheBindInfoOnTheServerPage() {
        JobHarness.newPlayer("ss1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.text("account", "ss1");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
        JobHarness.until("the bind question", 5000, () -> LoginFlow.bindPromptShown);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the bind info page", 10000, () -> LoginFlow.nextPage == 59);
        assertEquals("Account ss1: no phone number is bound.", GameDialogUi.illuMessage);
        JobHarness.runFor(500);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the server page", 5000, () -> LoginFlow.nextPage == 28);
        assertEquals(4, PageMain.getStatus());
    }
}
