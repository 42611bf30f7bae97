package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;

/**
 * A use from the depot the server refuses (12612: the player's client counts copper pouches the
 * server no longer holds for him, as in UsePropJobTest) shows the server's reason: the use's reader
 * (CityBattleScreen.handleResponse) shows the text of result 6 only, the stand-in's code of a refusal. Closing it leaves him on the depot.
 */
class DepotUseRefusedJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aRefusedUseShowsItsReason() {
        JobHarness.newPlayer("refused1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        Map<Long, Integer> items = DepotDiscardJobTest.holdPouches("refused1");
        synchronized (JobHarness.server) {
            items.clear();
        }
        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4f7f\u7528");
        JobHarness.until("the refusal's reason", 5000,
                () -> DrawHelper.dialogShowing && "not enough of that item".equals(DrawHelper.messageText));
        JobHarness.runFor(300);
        assertTrue(WoundedDismissConfirmJobTest.boxTextDrawn(), "the reason is drawn");
        JobHarness.closeMessage();
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
        assertEquals(76, PageMain.getStatus());
    }
}
