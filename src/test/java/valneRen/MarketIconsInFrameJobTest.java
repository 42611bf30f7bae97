package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.RoleData;
import valneRen.game.MarketPage;

/**
 * A new player opens the market on its copper/grain tab: the copper and grain icons of its first
 * frame (the player's stock) stand inside it, the frame's top and bottom lines whole above and
 * below them.
 */
class MarketIconsInFrameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void stockIconsInsideTheirFrame() {
        JobHarness.newPlayer("marketicons1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        JobHarness.menu(4, 1);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        JobHarness.runFor(300);
        BufferedImage screen = BasePaint.getScreen();
        // paintMarket's first frame: (listRect x + 10, headerRect y), rowHeight high; its icons at x + 5
        int left = MarketPage.listRect[0] + 10;
        int top = MarketPage.headerRect[1];
        int x = left + 5 + BaseRes.getResWidth(2002, 0) / 2;
        for (int y : new int[]{top, top + MarketPage.rowHeight - 1}) {
            // the frame's line where no icon stands: at its left end
            assertEquals(screen.getRGB(left + 2, y) & 0xFFFFFF, screen.getRGB(x, y) & 0xFFFFFF, "frame line at y " + y + " covered");
        }
    }
}
