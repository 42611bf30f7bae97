package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player applies for a second fief as a fiefdom (封邑: the apply page's toggle, open in a city
 * whose fiefdom count is not negative, ticked when tapped; 4875's flag 2): the server keeps the
 * fief's type and the client reads it with the fief's entry as the flag the places list tags "封邑"
 * by (GameUtil.generalFiefFlags); his first fief is a plain one.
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
        FiefAbandonJobTest.openApplyPage();
        int[] toggle = SupportPanel.toggleButton;
        JobHarness.tap(toggle[0] + toggle[2] / 2, toggle[1] + toggle[3] / 2);
        JobHarness.until("the toggle ticked", 3000, () -> SupportPanel.feeAccepted);
        FiefAbandonJobTest.applyAndEnter();
        List<?> fiefs = (List<?>) JobHarness.field(JobHarness.serverRole("fiefdom1"), "fiefs");
        assertEquals((byte) 2, JobHarness.field(fiefs.get(1), "type"));
        assertEquals(2, GameUtil.generalFiefFlags[GameUtil.indexOfId((Long) JobHarness.field(fiefs.get(1), "id"))]);
        assertEquals(0, GameUtil.generalFiefFlags[GameUtil.indexOfId((Long) JobHarness.field(fiefs.get(0), "id"))]);
    }
}
