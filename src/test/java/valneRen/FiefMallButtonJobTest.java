package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.ResLayout;
import valneRen.gameHD.ShopScreen;

/**
 * A new player taps the Mall button at the right of his fief page (drawn by CityMap.drawButtonRow
 * above the right soft key's spot): the mall opens with its goods.
 */
class FiefMallButtonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void mallButtonOpensTheMall() {
        JobHarness.newPlayer("fiefmall1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        int[] r = CityMap.cancelRect;
        JobHarness.tap(r[4] + r[2] / 2, ResLayout.resHeightOffset(21, 0, r[1], 5) + r[3] / 2);
        JobHarness.until("the mall's goods", 10000, () -> PageMain.getStatus() == 28 && ShopScreen.goodIds != null
                && !DrawHelper.isWaiting());
    }
}
