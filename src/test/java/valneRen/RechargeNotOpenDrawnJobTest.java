package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.MarketPage;

/**
 * A new player opens Market -> gold, recharge: the payment stand-in answers the channel list unpaid;
 * once that answer is closed the channel list, which has no row, says that recharge is not open (its
 * text colour in the list's area): the page drew its rows' branch, empty, as the command group of the
 * list's name holds the return button.
 */
class RechargeNotOpenDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void emptyChannelListSaysNotOpen() {
        JobHarness.newPlayer("rechargeshut1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(4, 0);
        JobHarness.until("the market's rates", 10000, () -> MarketPage.copperRate != 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the unpaid answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.runFor(200);
        int[] r = CityBattleScreen.getListRect("rechargelist");
        BufferedImage screen = BasePaint.getScreen();
        int text = 0;
        for (int y = r[1]; y < r[1] + r[3]; y++) {
            for (int x = r[0]; x < r[0] + r[2]; x++) {
                text += JobHarness.textColour(screen.getRGB(x, y), 8321219) ? 1 : 0;
            }
        }
        assertTrue(text > 0, "no text in the channel list");
    }
}
