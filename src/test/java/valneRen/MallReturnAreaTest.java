package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.ShopScreen;

/**
 * In the mall (Shop, its first entry) a tap where the shared dialogs' return icon would sit
 * (GameDialogUi.iconRect, above the right end of the tab row) leaves the player in the mall: the
 * mall draws no icon there, its return is its own bottom button (and the key).
 */
class MallReturnAreaTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aTapWhereNoIconIsDrawnStaysInTheMall() {
        JobHarness.newPlayer("mallret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        // the shared return's place (its layer: the size of image 242 from iconRect's corner),
        // above the tab row: nothing is drawn there, and the mall stays on its goods
        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 20, r[1] + 8);
        JobHarness.runFor(300);
        assertEquals(28, PageMain.getStatus());
        assertEquals(0, ShopScreen.screenState);
    }
}
