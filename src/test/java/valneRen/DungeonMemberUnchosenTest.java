package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * A team member's choice of generals (DungeonMemberSendJobTest's steps): a second tap on a chosen
 * general's row takes him out again (handleChooseGeneral), and the expedition button with no
 * general chosen only tells the player to choose one: nothing is asked of the server, the choice
 * stays open and the team holds nothing of the player's.
 */
class DungeonMemberUnchosenTest {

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
    void noGeneralChosenSendsNothing() throws Exception {
        Object team = DungeonMemberSendJobTest.toGeneralChoice("member3");
        DungeonMemberSendJobTest.tapRow(AttackPanel.listId, 0);
        assertEquals(1, AttackPanel.expedState);
        // a second tap a moment later, as a player's: the harness presses with no pointer over the list before,
        // so the list's fling reads the stamp its laying out left (0, CityBattleScreen.addCacheEntry) as the last
        // pointer y and flings the list down past its top on the first press; it springs back within ~800 ms,
        // and a tap before that misses the row (a mouse over the list first, as in the window, leaves no fling)
        JobHarness.runFor(800);
        DungeonMemberSendJobTest.tapRow(AttackPanel.listId, 0);
        assertEquals(-1L, AttackPanel.candidateIds[0]);
        assertEquals(0, AttackPanel.expedState);

        JobHarness.tapItem(AttackPanel.listId, "expedGene_exped");
        JobHarness.runFor(1000);
        assertTrue(DrawHelper.dialogShowing);
        assertEquals(app.ui.CityBattleScreen.localize(616, "di_\u63d0\u793a\u9009\u62e9\u5c06\u9886", null), DrawHelper.messageText);
        assertEquals(8, AttackPanel.pageState);
        assertNull(((Map<?, ?>) JobHarness.field(team, "sent")).get(JobHarness.field(JobHarness.serverRole("member3"), "id")));
    }
}
