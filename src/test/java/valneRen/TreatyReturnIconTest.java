package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameDialogUi;
import valneRen.game.LoginFlow;

/**
 * On the login page reached from the game, the user treaty's shared return icon closes the treaty
 * (back on the register form): it does not go back to the game page the login page was reached
 * from.
 */
class TreatyReturnIconTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void returnIconClosesTheTreatyOnly() {
        RegisterTreatyJobTest.openTreaty("treaty2");
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the register form", 3000, () -> LoginFlow.nextPage == 4);
        JobHarness.runFor(500);
        assertEquals(4, PageMain.getStatus());
    }
}
