package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.RolePanel;

/**
 * The last title is held by a lord who holds every other: with the awards of all 22 achievements
 * taken (set on the server), the titles tab lights all 23 titles and counts them all held.
 */
class RoleTitlesAllHeldTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Takes the award of every achievement of the server for this role (as 12679 records it). */
    @SuppressWarnings("unchecked")
    private static void takeAllAwards(Object role) throws ReflectiveOperationException {
        java.lang.reflect.Method m = role.getClass().getDeclaredMethod("achievements");
        m.setAccessible(true);
        Map<Long, Byte> taken = (Map<Long, Byte>) m.invoke(role);
        Object jobs = JobHarness.field(JobHarness.field(JobHarness.server, "game"), "jobs");
        for (Object a : (Object[]) JobHarness.field(jobs, "ACHIEVEMENTS")) {
            taken.put((Long) JobHarness.field(a, "id"), (byte) 3);
        }
    }

    @Test
    void everyTitleHeldLightsTheLast() throws Exception {
        JobHarness.newPlayer("allheld1", "secret123");
        JobHarness.skipGuide();
        takeAllAwards(JobHarness.serverRole("allheld1"));
        RoleTitlesJobTest.openTitles();

        assertEquals(23, RolePanel.comValues.length);
        for (boolean lit : RolePanel.comGroupEnabled) {
            assertTrue(lit);
        }
        assertEquals(RolePanel.dragX, RolePanel.completedCount);
        assertEquals("Lord of titles", RolePanel.groupTitles2[22]);
    }
}
