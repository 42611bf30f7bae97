package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginFlow;

/**
 * On the login page reached from the game (System -> Help -> Log in) a player opens the register
 * form and its user treaty row: the treaty page opens on its first page, and its return button
 * brings him back to the register form.
 */
class RegisterTreatyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player, back on the login page from the game: register, its treaty row: the treaty page. */
    static void openTreaty(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 5);
        JobHarness.until("the register form", 3000, () -> LoginFlow.nextPage == 4);
        JobHarness.choose("registList", 4);
        JobHarness.until("the treaty page", 3000, () -> LoginFlow.nextPage == 42);
        JobHarness.runFor(500);
    }

    @Test
    void treatyOpensAndItsReturnButtonGoesBackToTheRegisterForm() {
        openTreaty("treaty1");
        assertEquals(0, LoginFlow.treatyPage);
        JobHarness.tapItem("treaty", "treaty_return");
        JobHarness.until("back on the register form", 3000, () -> LoginFlow.nextPage == 4);
        assertEquals(4, PageMain.getStatus());
    }
}
