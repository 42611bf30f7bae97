package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.DrawHelper;

/**
 * A player who cleared nine hurdles and chose the tenth before this login (set on the server; 45
 * fights take too long) opens Battle -> hurdles and the guard list (the hurdle table asked for at
 * login: the page used to close) and beats the last hurdle's five guards: no hurdle is chosen any
 * more, and the page stays on the hurdles, all ten shown cleared (it used to crash, then close).
 */
class HurdleAllClearedJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLastHurdleClearedKeepsThePage() {
        JobHarness.newPlayer("hurdleall1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("hurdleall1");
        JobHarness.setField(((List<?>) JobHarness.field(role, "generals")).get(0), "soldiers", 100000);
        JobHarness.setField(role, "hurdlesCleared", 9);
        JobHarness.setField(role, "hurdleChosen", 10);
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        JobHarness.until("the tenth hurdle chosen (6404) in the table (6402)", 5000,
                () -> BattleInfoPage.currentId == 10L && BattleInfoPage.indexOfKey(10L) == 9);
        JobHarness.key(JobHarness.KEY_OK);
        int[] challenge = BattleInfoPage.challengeRect;
        JobHarness.tap(challenge[0] + challenge[2] / 2, challenge[1] + challenge[3] / 2);
        JobHarness.until("the guard list", 5000, () -> BattleInfoPage.challengeState == BattleInfoPage.stateGuardList
                && BattleInfoPage.battleState == BattleInfoPage.btnMode && !DrawHelper.isWaiting());
        assertEquals(60, PageMain.getStatus());
        for (int g = 0; g < 5; g++) {
            final int next = g;
            JobHarness.until("guard " + (g + 1) + " to fight", 5000, () -> BattleInfoPage.currentId == 10L
                    && BattleInfoPage.findPosition(BattleInfoPage.listIndexShort)[1] == next && !DrawHelper.isWaiting());
            HurdleFightJobTest.tapGuard(g);
            JobHarness.until("the fight's result (6410)", 5000, () -> DrawHelper.dialogShowing);
            JobHarness.closeMessage();
        }
        JobHarness.until("no hurdle chosen (6404)", 5000, () -> BattleInfoPage.currentId == -1L && !DrawHelper.isWaiting());
        JobHarness.runFor(1000);
        if (DrawHelper.dialogShowing) {
            JobHarness.closeMessage();
        }
        JobHarness.runFor(500);
        assertEquals(60, PageMain.getStatus());
        assertEquals(BattleInfoPage.stateGuardList, BattleInfoPage.challengeState);
        assertEquals(9, BattleInfoPage.selectedLevel);
        for (int n = 0; n < 10; n++) {
            assertEquals(1, BattleInfoPage.cityHasBattle2[n], "hurdle " + (n + 1) + " cleared");
        }
    }
}
