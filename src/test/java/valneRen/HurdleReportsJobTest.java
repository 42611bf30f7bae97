package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;

/**
 * A new player who skipped the guide beats the first guard of his first hurdle (HurdleFightJobTest's
 * steps) and leaves the guard list with its return icon. He opens the hurdles again from the battle
 * menu, still open, and on
 * the challenge page its enter button: the record menu. Its action button asks for the hurdle
 * reports (6400): his fight's report stands on the first hurdle's row, the second has none.
 */
class HurdleReportsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerReadsHisHurdleReport() {
        JobHarness.newPlayer("hurdlereport1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        HurdleFightJobTest.openGuardList();
        HurdleFightJobTest.tapGuard(0);
        JobHarness.until("the fight's result (6410)", 5000, () -> DrawHelper.dialogShowing);
        String report = BattleInfoPage.finishText;
        JobHarness.closeMessage();
        JobHarness.runFor(500);
        // the guard list's return icon: back on the fief page
        HurdleFightJobTest.tapGuard(5);
        assertEquals(9, PageMain.getStatus());
        // the battle menu still open where he left it: its hurdles entry, then the challenge page's
        // enter button: the record menu
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 1);
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(3, BattleInfoPage.pageMode);
        JobHarness.tapRect(BattleInfoPage.enterRect);
        assertEquals(BattleInfoPage.stateMode, BattleInfoPage.challengeState);
        assertEquals(BattleInfoPage.recordStateMain, BattleInfoPage.recordState);
        // its action button: the reports, one row a hurdle
        JobHarness.tapRect(BattleInfoPage.actionRect);
        JobHarness.until("the hurdle reports (6400)", 5000, () -> BattleInfoPage.hintText != null && !BattleInfoPage.hintText.isEmpty());
        String[] rows = BattleInfoPage.hintText.split("\n");
        assertEquals("1. " + report, rows[0]);
        assertTrue(rows[1].startsWith("2. "), rows[1]);
        assertEquals(60, PageMain.getStatus());
    }
}
