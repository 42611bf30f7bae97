package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.ShopScreen;

/**
 * A new player who skipped the guide opens the mall from the fief page's main menu, picks the
 * first good of its first page, sets the count to one and buys it with gold: a new player has no
 * gold, so the mall says so and nothing is bought.
 */
class MallJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerWithoutGoldCannotBuy() {
        openBuyPanel("mall1");

        // The count field: the player types one; the buy button, then gold in the currency popup.
        UsePropJobTest.buyOne();
        assertEquals(1, BuildPage.buyAmount);

        assertEquals(CityBattleScreen.localize(215, "di_\u63d0\u793a\u6ca1\u6709\u9ec4\u91d1", null),
                DrawHelper.messageText);
        assertFalse(BuildPage.inBuyFlow, "back on the buy panel");
        assertEquals(0, CityBattleScreen.gold);
        assertEquals(28, PageMain.getStatus());
    }

    /** A new player who skipped the guide opens the mall and the buy panel of its first page's first good. */
    static void openBuyPanel(String user) {
        JobHarness.newPlayer(user, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        // Shop, then its first entry.
        JobHarness.menu(0, 0);
        assertEquals(28, PageMain.getStatus());
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        String good = "buy" + ShopScreen.goodIds[1][0];
        JobHarness.tap(ButtonDrawer.getButtonX(ShopScreen.purchaseCommand, good) + 4,
                ButtonDrawer.getButtonY(ShopScreen.purchaseCommand, good) + 4);
        assertEquals(1, ShopScreen.screenState, "the buy panel of the good");
    }
}
