/*
 * Puts a one-hour truce status on the rival's server role through reflection, then has a new
 * player follow RivalFiefDetectJobTest's path to the rival's fief panel. The fief's row must carry
 * lord state 1, and a tap on scouting must leave the panel's action phase at 0 with no march on
 * the server.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.SupportPanel;

/** The fief list's lord state: a rival under a truce cannot be scouted (RivalFiefDetectJobTest's path). */
class RivalFiefTruceTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("detectriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A rival under a truce (his role's truce status): his fief's row says so, and the scouting is refused. */
    @Test
    @SuppressWarnings("unchecked")
    void aRivalUnderATruceCannotBeScouted() throws Exception {
        Object rival = JobHarness.serverRole("detectriv");
        Object truce = JobHarness.make("server.World$Status");
        JobHarness.setField(truce, "id", (short) 1);
        JobHarness.setField(truce, "name", "truce");
        // The end is an hour past the server's own clock, so the truce still holds for the whole
        // test.
        JobHarness.setField(truce, "end", JobHarness.serverNow() + 3600000L);
        java.lang.reflect.Method statuses = rival.getClass().getDeclaredMethod("statuses");
        statuses.setAccessible(true);
        List<Object> list = (List<Object>) statuses.invoke(rival);
        // Added before the scouting player exists, so the fief list he later asks for already
        // carries it.
        list.add(truce);
        JobHarness.newPlayer("detect2", "secret123");
        JobHarness.skipGuide();
        RivalFiefDetectJobTest.openRivalsFief();
        assertEquals(1, SupportPanel.cityState);
        JobHarness.tapItem("comfief", "comfief_detect");
        // A refusal shows nothing to wait for, so a fixed second lets any request and answer go
        // through.
        JobHarness.runFor(1000);
        assertEquals(0, SupportPanel.actionPhase);
        List<?> marches = (List<?>) JobHarness.field(JobHarness.serverRole("detect2"), "marches");
        // A role that never sent a march may hold a null list or an empty one; both mean nothing
        // was sent.
        assertTrue(marches == null || marches.isEmpty());
    }
}
