package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi;
import valneRen.game.LoginFlow;

/**
 * A player goes from the fief page back to the login page (System -> Help -> Log in), opens the
 * account management (its bottom button reads one word) and its "find password" entry: the passport's
 * password page is fetched and shown, and its OK leaves it for the account menu.
 */
class FindPasswordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void thePasswordPageIsFetchedAndShown() throws Exception {
        JobHarness.newPlayer("findpw1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 7);
        JobHarness.until("the account menu", 3000, () -> LoginFlow.nextPage == 8);
        // its bottom button reads one word: its label 返回 stands on its image's word
        JobHarness.runFor(300);
        short[] back = ButtonUi.CacheManager.find("accCmd3").rect;
        MallRechargeWordJobTest.assertOneWord(back[0], back[1], back[2], back[3], 1762);
        JobHarness.choose(LoginFlow.accPanelId, 2);
        JobHarness.until("the password page", 5000, () -> LoginFlow.nextPage == 60);
        assertTrue(LoginFlow.messageText.contains("findpw1"), LoginFlow.messageText);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the account menu", 3000, () -> LoginFlow.nextPage == 8);
        assertEquals(4, PageMain.getStatus());
    }
}
