package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.LoginFlow;

/**
 * The user treaty (login page, register form): the back key puts the focus on its return, not on
 * the page number after it, and OK then leaves the treaty for the register form.
 */
class TreatyBackKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyThenOkLeavesTheTreaty() {
        RegisterTreatyJobTest.openTreaty("treatyback1");
        JobHarness.key(0x40000);
        assertEquals(2, CityBattleScreen.getByteAttr("treaty"));
        JobHarness.key(0x10000);
        JobHarness.until("back on the register form", 3000, () -> LoginFlow.nextPage == 4);
    }
}
