package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player applies for a second fief as a fiefdom (封邑: the apply page's toggle, 4875's flag 2;
 * the city's flag that lets the toggle flip, SupportPanel.fiefAvailable, is set by nothing, so the
 * test turns the toggle on): the server keeps the fief's type and the client reads it with the
 * fief's entry as the flag the places list tags "封邑" by (GameUtil.generalFiefFlags); his first
 * fief is a plain one.
 */
class FiefdomTagJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerAppliesForAFiefdom() {
        JobHarness.newPlayer("fiefdom1", "secret123");
        JobHarness.skipGuide();
        SupportPanel.fiefEnabled = true;
        FiefAbandonJobTest.openSecondFief();
        List<?> fiefs = (List<?>) JobHarness.field(JobHarness.serverRole("fiefdom1"), "fiefs");
        assertEquals((byte) 2, JobHarness.field(fiefs.get(1), "type"));
        assertEquals(2, GameUtil.generalFiefFlags[GameUtil.indexOfId((Long) JobHarness.field(fiefs.get(1), "id"))]);
        assertEquals(0, GameUtil.generalFiefFlags[GameUtil.indexOfId((Long) JobHarness.field(fiefs.get(0), "id"))]);
    }
}
