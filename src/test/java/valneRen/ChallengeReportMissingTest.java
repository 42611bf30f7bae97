package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;

/**
 * A new player with no battle opens the challenge page (Battle -> hurdles, OK on their row) and its
 * report button: the course of a combat the server does not know (6422 answered with a reason) is
 * a tip, the battle page does not open, and the challenge entry is back (no undrawn report page left open).
 */
class ChallengeReportMissingTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void anUnknownCombatIsATip() {
        JobHarness.newPlayer("reportnone1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(3, BattleInfoPage.pageMode);
        JobHarness.tapRect(BattleInfoPage.reportRect);
        JobHarness.until("the answer (6422)", 5000, () -> "No such battle".equals(UsePropJobTest.tip()));
        JobHarness.runFor(300);
        assertEquals(60, PageMain.getStatus());
        // no report page is left open (it is drawn by no one): the challenge entry answers again
        assertEquals(BattleInfoPage.stateEntry, BattleInfoPage.challengeState);
    }
}
