package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.DrawHelper;

/**
 * Beating a hurdle's last guard clears it: the page tells the player the next hurdle is open, and
 * its guard list moves on to the second hurdle, its first guard to fight. The player's general is
 * given 1000 soldiers on the server (training them takes hours) so he beats every guard of the
 * first hurdle.
 */
class HurdleClearedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLastGuardOpensTheNextHurdle() {
        JobHarness.newPlayer("hurdleclear1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("hurdleclear1");
        JobHarness.setField(((List<?>) JobHarness.field(role, "generals")).get(0), "soldiers", 1000);
        JobHarness.runFor(500);
        HurdleFightJobTest.openGuardList();
        for (int g = 0; g < 5; g++) {
            final int next = g;
            JobHarness.until("guard " + (g + 1) + " to fight", 5000,
                    () -> BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1] == next && !DrawHelper.isWaiting());
            HurdleFightJobTest.tapGuard(g);
            JobHarness.until("the fight's result (6410)", 5000, () -> DrawHelper.dialogShowing);
            if (g < 4) {
                JobHarness.closeMessage();
            }
        }
        // the last guard: the next hurdle open
        assertEquals("\u63d0\u793a\u5173\u5361\u5f00\u542f", JobHarness.field(DrawHelper.class, "dlgText"));
        JobHarness.closeMessage();
        JobHarness.until("the second hurdle's guards (6404, 6402)", 5000, () -> BattleInfoPage.currentId == 2L
                && BattleInfoPage.selectedLevel == 1 && !DrawHelper.isWaiting());
        assertEquals(1, BattleInfoPage.cityHasBattle2[0]);
        assertEquals(1, BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[0]);
        assertEquals(0, BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1]);
        assertEquals(BattleInfoPage.stateGuardList, BattleInfoPage.challengeState);
        assertEquals(60, PageMain.getStatus());
    }
}
