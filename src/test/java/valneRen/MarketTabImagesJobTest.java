package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.MarketPage;

/**
 * A new player opens the market on its copper/grain tab: both tabs under the title show their
 * images (the first unlit, the second lit, drawn mirrored as every lit tab), not the stand-in's
 * plain square of an image that is not there.
 */
class MarketTabImagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void bothTabsShowTheirImages() throws Exception {
        JobHarness.newPlayer("markettabs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        JobHarness.menu(4, 1);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        JobHarness.runFor(300);
        SiteTabImagesJobTest.tabImagesShown("Market");
    }
}
