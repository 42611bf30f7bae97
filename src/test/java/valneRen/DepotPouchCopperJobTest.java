package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;

/**
 * A player opens a copper pouch from the depot (12612): the copper the client holds and the city
 * page draws (RoleData.accumA) rises by the pouch's 10000, though the use's reply carries no
 * copper (the server's resources follow it, as after a market exchange).
 */
class DepotPouchCopperJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theClientsCopperRises() {
        JobHarness.newPlayer("pouch1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DepotDiscardJobTest.holdPouches("pouch1");
        long copper = RoleData.accumA;
        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4f7f\u7528");
        JobHarness.until("the pouch's copper on the client", 5000, () -> RoleData.accumA - copper >= 10000);
        assertTrue(RoleData.accumA - copper < 11000, "the pouch's copper (and a few seconds' yield)");
    }
}
