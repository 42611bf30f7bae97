package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.ShopScreen;

/**
 * A new player opens the mall from the main menu: its recharge button, which the mall sets on the
 * bottom of the dialog's title bar (GameDialogUi.topOffset, the title height of frame style 0),
 * is wholly on the screen, above the mall's tab row.
 */
class MallTitleBarJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRechargeButtonIsOnTheScreen() {
        JobHarness.newPlayer("malltitle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && !DrawHelper.isWaiting());
        int y = ButtonDrawer.getButtonY(ShopScreen.vipCommand, "recharge");
        int h = DrawHelper.getButtonHeight(17);
        assertTrue(y >= 0, "the recharge button's top " + y + " (title bar " + GameDialogUi.topOffset + ")");
        assertTrue(y + h <= ShopScreen.panelBounds[1], "the recharge button above the tab row");
    }
}
