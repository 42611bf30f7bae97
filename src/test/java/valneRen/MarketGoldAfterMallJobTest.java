package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.MarketPage;

/**
 * A player with gold buys in the mall (its gold query's answer 4423 tells the gold left), then
 * opens the market: its gold row shows the gold left, not the gold he had at login.
 */
class MarketGoldAfterMallJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void marketShowsTheGoldLeftAfterThePurchase() {
        JobHarness.newPlayer("mgold1", "secret123");
        JobHarness.skipGuide();
        MallGoldJobTest.goldAndMall("mgold1", "secret123", 100);
        MallGoldJobTest.buyOne(103);
        Object role = JobHarness.serverRole("mgold1");
        JobHarness.until("the gold left", 5000, () -> CityBattleScreen.gold == (Long) JobHarness.field(role, "gold"));
        MallGoldJobTest.leaveMall();
        JobHarness.menu(4, 0);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 0);
        assertEquals((long) (Long) JobHarness.field(role, "gold"), CityBattleScreen.available);
    }
}
