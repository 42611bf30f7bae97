package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.LoginFlow;

/**
 * A player on the fief page goes back to the login page (System -> Help -> Log in), which offers
 * the account saved at the last login, and logs in as another account: the passport takes it and
 * the server page of that account opens.
 */
class SwitchAccountJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("sw2", "other456");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerGoesBackToTheLoginPageAndLogsInAsAnotherAccount() {
        JobHarness.newPlayer("sw1", "secret123");
        JobHarness.skipGuide();
        String firstUser = CityBattleScreen.userId;
        JobHarness.backToLoginPage();
        assertEquals("sw1", LoginFlow.accountName);
        JobHarness.text("account", "sw2");
        JobHarness.text("passWord", "other456");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the server page", 10000, () -> LoginFlow.nextPage == 28);
        assertEquals(4, PageMain.getStatus());
        assertEquals("sw2", LoginFlow.accountName);
        assertNotEquals(firstUser, CityBattleScreen.userId);
    }
}
