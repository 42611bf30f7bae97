package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.MarketPage;
import valneRen.game.RechargePage;

/**
 * A new player opens Market -> gold, its first entry (recharge) with OK: the payment stand-in
 * answers the channel list unpaid, the page shows that answer; OK closes it, and OK on the empty
 * channel list acts on the return button, where the focus went: he is back on the market's
 * entries, with no gold.
 */
class RechargeEmptyListJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerPressesOkOnTheEmptyChannelList() {
        JobHarness.newPlayer("rechargelist1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(4, 0);
        JobHarness.until("the market's rates", 10000, () -> MarketPage.copperRate != 0);
        assertEquals(0, MarketPage.selectedIndex);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the unpaid answer", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(6, MarketPage.subState);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        assertNull(RechargePage.itemTypes);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(500);
        assertEquals(0, MarketPage.state);
        assertEquals(26, PageMain.getStatus());
        assertEquals(0L, (long) (Long) JobHarness.field(JobHarness.serverRole("rechargelist1"), "gold"));
    }
}
