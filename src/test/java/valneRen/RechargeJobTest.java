package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.ShopScreen;

/**
 * A new player opens the mall from the main menu and presses its recharge button: the payment
 * stand-in answers unpaid, the recharge page shows that refusal, the player leaves it with its
 * return button and is back in the mall with no gold credited.
 */
class RechargeJobTest {

    /** The right soft key (to a page's return button) as the launcher hands it. */
    private static final int KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rechargeIsRefusedUnpaid() throws Exception {
        JobHarness.newPlayer("pay1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && !DrawHelper.isWaiting());
        JobHarness.tap(ButtonDrawer.getButtonX(ShopScreen.vipCommand, "recharge") + 4,
                ButtonDrawer.getButtonY(ShopScreen.vipCommand, "recharge") + 4);
        JobHarness.until("the answer of the payment service", 10000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.messageText.contains("unpaid"), DrawHelper.messageText);
        assertTrue(ShopScreen.payPending, "the recharge page is open");

        JobHarness.key(JobHarness.KEY_OK);
        assertFalse(DrawHelper.dialogShowing, "the refusal is closed");
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);

        assertFalse(ShopScreen.payPending, "back in the mall");
        assertEquals(28, PageMain.getStatus());
        assertEquals(0L, serverGold("pay1"));
    }

    /** The gold the server stand-in keeps for the account's role. */
    private static long serverGold(String account) {
        return (Long) JobHarness.field(JobHarness.serverRole(account), "gold");
    }

}
