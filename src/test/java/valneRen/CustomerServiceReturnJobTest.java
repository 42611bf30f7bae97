package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.FiefMapPage;

/**
 * A player on the fief page opens customer service from the main menu (System -> Customer
 * service: the mail page under its own title) and presses the back key: he is back on his fief
 * page, at the main menu he came from.
 */
class CustomerServiceReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyLeavesCustomerServiceForTheFiefPage() {
        JobHarness.newPlayer("mailret1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 3);
        JobHarness.until("the customer service page", 3000, () -> PageMain.getStatus() == 24);
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        // the main menu customer service was opened from (the System entry leaves it open)
        assertEquals(3, FiefMapPage.state);
    }
}
