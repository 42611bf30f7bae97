/*
 * Drives a new player through dismissing all his wounded from the fief's wounded list. The
 * server's wounded and soldiers maps, reached by reflection, are live, so the later waits and
 * checks read the server's current state while the client is driven through the harness.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * The wounded list's other button: a player dismisses all his wounded (4658) after the confirm; they are
 * gone on the server and from the list, and his fief's soldiers stay as they were.
 */
class WoundedDismissTest {

    @BeforeAll
    static void start() throws Exception {
        // Set before start, so the harness starts with it in place.
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerDismissesAllHisWounded() {
        JobHarness.newPlayer("dismiss1", "secret123");
        JobHarness.skipGuide();
        Object fief = HealJobTest.marchHomeWounded("dismiss1");
        Map<?, ?> wounded = (Map<?, ?>) JobHarness.field(fief, "wounded");
        Map<?, ?> soldiers = (Map<?, ?>) JobHarness.field(fief, "soldiers");
        // The copy is needed because soldiers stays the live server map; comparing that map with
        // itself later would always pass.
        Map<?, ?> before = new HashMap<>(soldiers);
        ArmyRecallJobTest.backToFief();
        HealJobTest.openWoundedTab();
        // Exactly one wounded row is listed before the dismissal.
        assertEquals(1, BuildPage.queueStates.length);

        JobHarness.tapGroupButton("woundlist", "woundlist_dismissall");
        JobHarness.until("the dismiss question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the wounded gone", 5000, () -> wounded.isEmpty());
        // A null queue array counts as emptied, as does a zero-length one.
        JobHarness.until("the list emptied", 3000, () -> BuildPage.queueStates == null || BuildPage.queueStates.length == 0);
        assertEquals(before, soldiers);
        assertEquals(0, BuildPage.pendingAction);
        assertTrue(PageMain.getStatus() == 12);
    }
}
