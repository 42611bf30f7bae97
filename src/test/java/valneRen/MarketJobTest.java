package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.MarketPage;

/**
 * A new player who skipped the guide opens the market from the fief page's main menu on its
 * copper/grain tab, asks for grain for copper with the count dialog, confirms, and sees copper go
 * down by the cost the dialog showed and the grain asked for arrive.
 */
class MarketJobTest {

    /** The left soft key as the launcher hands it. */

    /** Key bit that steps the count dialog up by ten. */
    private static final int KEY_UP = 1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerExchangesCopperForGrain() {
        JobHarness.newPlayer("market1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        // Market, then its second entry: the copper/grain tab.
        JobHarness.menu(4, 1);
        assertEquals(26, PageMain.getStatus());
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        long copper = RoleData.accumA;
        long grain = RoleData.accumB;

        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(4, MarketPage.state, "the count dialog opens on copper to grain");
        JobHarness.key(KEY_UP);
        JobHarness.key(KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(21, MarketPage.amount);
        // the exchange's confirm page, its title tab's word
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        long cost = MarketPage.copperToGrainCost;
        JobHarness.until("the exchange reply", 10000, () -> RoleData.accumA < copper);

        assertEquals(0, MarketPage.state, "back on the market");
        assertEquals(26, PageMain.getStatus());
        // the server's copper after it: the HUD's before, less the cost, and the copper production the server counted
        // meanwhile (of a few seconds: a unit may come in between)
        long paid = copper - RoleData.accumA;
        assertTrue(paid > cost - 5 && paid <= cost, "paid " + paid + " for " + cost);
        assertTrue(RoleData.accumB >= grain + 21, "grain " + grain + " -> " + RoleData.accumB + " for " + cost);
    }
}
