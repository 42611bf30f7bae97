package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A new player (no gold, no silver) opens a mall item: its count box shows 0, as he can pay for
 * none. He presses buy, then Gold: the client asks nothing of the server for 0 items but tells him
 * he has no gold (a count of 0 buys one, as the keys and typed text keep at least 1).
 */
class MallZeroCountJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void countZeroIsNotSent() {
        MallJobTest.openBuyPanel("mallzero1");
        JobHarness.runFor(300);
        assertEquals(0, BuildPage.buyAmount, "the count box of a player who can pay for none");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 3000, () -> DrawHelper.dialogShowing);
        assertFalse(BuildPage.confirmPending, "no purchase of 0 items to confirm");
        assertTrue(DrawHelper.messageText.equals(CityBattleScreen.localize(215, "di_\u63d0\u793a\u6ca1\u6709\u9ec4\u91d1", null)),
                DrawHelper.messageText);
    }
}
