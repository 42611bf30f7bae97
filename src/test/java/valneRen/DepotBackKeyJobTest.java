package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The depot (Role, Treasury) is left with the back key, as with its return button: the fief page. */
class DepotBackKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyLeavesTheDepot() {
        JobHarness.newPlayer("depotback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 3);
        JobHarness.until("the depot", 3000, () -> PageMain.getStatus() == 76);
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
