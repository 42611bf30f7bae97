package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;

/**
 * A new player takes the nearest resource point (ResourcePointsListedJobTest's way): the resource
 * points page's header "(tier/rank)" and the role status row count the point he now holds out of
 * those he may hold (one for each fief he may hold), as the login and the push after his march
 * (4426) give them.
 */
class ResourcePointsHeaderJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void headerCountsTheResourcePointHeHolds() {
        ResourcePointsListedJobTest.openHisSites("header1");
        JobHarness.until("one point held", 3000, () -> RoleData.tier == 1);
        assertEquals(RoleData.stage, RoleData.rank);
    }
}
