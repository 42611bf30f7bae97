package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AppMain;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player opens the depot (Role, Treasury) and taps its charge button (button 1): the charge
 * list of status 77 opens and asks the payment service for its charge types, which the payment
 * stand-in lists; the player moves to the second type and chooses it with OK, which asks for the
 * order's authorization, and the stand-in refuses that unpaid; the player closes the refusal and
 * goes back to the depot with the right soft key and OK, with no gold credited.
 */
class DepotChargeJobTest {

    private static final String BACKGROUND = "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME";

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
    void depotChargeOrderIsRefusedUnpaid() {
        openChargeList("charge1");

        JobHarness.key(JobHarness.KEY_DOWN);
        assertEquals(1, AppMain.RewodekaCharge.selected);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer to the order", 10000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.messageText.contains("unpaid"), DrawHelper.messageText);

        JobHarness.key(JobHarness.KEY_OK);
        assertFalse(DrawHelper.dialogShowing, "the refusal is closed");
        assertEquals(77, PageMain.getStatus());
        JobHarness.key(KEY_RIGHT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(76, PageMain.getStatus(), "back in the depot");
        assertEquals(0L, (Long) JobHarness.field(JobHarness.serverRole("charge1"), "gold"));
    }

    /** A new player, from the fief page: the depot's charge button, its list of the stand-in's three charge types. */
    static void openChargeList(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus());

        String shop = BACKGROUND + "SHOP";
        JobHarness.tap(ButtonDrawer.getButtonX(BACKGROUND, shop) + 4, ButtonDrawer.getButtonY(BACKGROUND, shop) + 4);
        assertEquals(77, PageMain.getStatus());
        JobHarness.until("the charge types", 10000,
                () -> AppMain.RewodekaCharge.names != null && !DrawHelper.isWaiting());
        assertFalse(DrawHelper.dialogShowing, "no refusal for the type list");
        assertEquals(3, AppMain.RewodekaCharge.names.length);
        assertEquals("500", AppMain.RewodekaCharge.golds[1]);
    }
}
