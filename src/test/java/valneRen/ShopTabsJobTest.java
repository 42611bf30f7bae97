package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.ShopScreen;

/**
 * A new player who skipped the guide chooses Shop -> Production on the fief page: the mall opens
 * on its production tab (the fourth), lit, with that tab's goods asked for and answered.
 */
class ShopTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void shopEntryOpensItsTab() {
        JobHarness.newPlayer("shoptab1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 3);
        assertEquals(28, PageMain.getStatus());
        JobHarness.until("the tab's goods", 10000, () -> ShopScreen.goodIds != null
                && ShopScreen.goodIds[ShopScreen.pageIndex] != null && !DrawHelper.isWaiting());
        assertEquals(3, ShopScreen.pageOffset, "the lit tab");
        assertEquals(4, ShopScreen.pageIndex, "the production goods (type 4)");
        assertNotNull(ShopScreen.goodIds[4]);
    }
}
