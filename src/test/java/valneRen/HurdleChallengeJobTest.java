package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;

/**
 * A new player who skipped the guide opens Battle -> hurdles: the battle info page on its hurdles'
 * row. With no hurdle chosen yet, the hurdles' state (6404) brings the hurdle table (6402), whose
 * answer chooses the first hurdle (6408). OK on the row opens the challenge page (page mode 3:
 * enter, report and challenge buttons); its challenge button asks for the hurdle chosen (6406):
 * the page shows it with its rewards.
 */
class HurdleChallengeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerChallengesTheFirstHurdle() {
        JobHarness.newPlayer("hurdle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        assertEquals(60, PageMain.getStatus());
        assertEquals(1, CityBattleScreen.getDataIndex(BattleInfoPage.mainListKey));
        // the first hurdle chosen for him: the server keeps it, the client knows it (6408)
        JobHarness.until("the first hurdle chosen (6408)", 5000, () -> BattleInfoPage.currentId == 1L);
        assertEquals(1, JobHarness.field(JobHarness.serverRole("hurdle1"), "hurdleChosen"));
        // OK on the hurdles' row: the challenge page's entry screen
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(3, BattleInfoPage.pageMode);
        assertEquals(BattleInfoPage.stateEntry, BattleInfoPage.challengeState);
        // its challenge button: the hurdle chosen (6406), as the hurdle table names it, and its reward
        int[] challenge = BattleInfoPage.challengeRect;
        JobHarness.tap(challenge[0] + challenge[2] / 2, challenge[1] + challenge[3] / 2);
        JobHarness.until("the hurdle chosen (6406)", 5000, () -> !BattleInfoPage.hurdleInfoText.isEmpty());
        String[] lines = BattleInfoPage.hurdleInfoText.split("\n");
        assertEquals(BattleInfoPage.cityParams[0][0], lines[0]);
        assertTrue(lines.length == 2 && lines[1].startsWith("copper x"), BattleInfoPage.hurdleInfoText);
        assertEquals(60, PageMain.getStatus());
    }
}
