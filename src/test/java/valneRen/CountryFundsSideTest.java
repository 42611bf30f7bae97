package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DonateScreen;

/**
 * On the country page (DonateJobTest's way) the player taps the second of the two funds buttons
 * at the bottom: that side is taken (the donate sub-page shares out its funds, with no items
 * listed: nothing in the tree lists them) and the page stays open; the first button takes the
 * first side back.
 */
class CountryFundsSideTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void fundsButtonsTakeTheirSide() {
        JobHarness.newPlayer("funds1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(6, 0);
        JobHarness.until("the member list", 10000,
                () -> DonateScreen.groupNames != null && DonateScreen.groupNames[0] != null);
        int[] b = DonateScreen.secondRect;
        JobHarness.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
        assertEquals(1, DonateScreen.sideIndex);
        assertEquals(8, PageMain.getStatus());
        int[] a = DonateScreen.firstRect;
        JobHarness.tap(a[0] + a[2] / 2, a[1] + a[3] / 2);
        assertEquals(0, DonateScreen.sideIndex);
        assertEquals(8, PageMain.getStatus());
    }
}
