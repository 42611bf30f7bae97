package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.GameDialogUi;

/**
 * A new player opens Battle -> hurdles and OK on their row: the challenge page asks for its reward
 * state (6400, parseRewardState) and shows it: the hurdle chosen, its reward and its guards, with
 * the buttons C (enter), B (report) and A (challenge) inside the panel. A asks for the hurdle
 * chosen (6406), which opens its guard list.
 */
class ChallengeRewardStateJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theChallengePageShowsTheRewardState() {
        JobHarness.newPlayer("reward1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        JobHarness.until("the first hurdle chosen (6408)", 5000, () -> BattleInfoPage.currentId == 1L);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the reward state (6400)", 5000, () -> BattleInfoPage.rewardStateShown);
        assertTrue(BattleInfoPage.titleText.startsWith("Hurdle 1, guard 1 of 5"), BattleInfoPage.titleText);
        assertTrue(BattleInfoPage.titleText.contains("copper x2000") && BattleInfoPage.titleText.endsWith("Guard 300"),
                BattleInfoPage.titleText);
        // its title tab reads the page's word (dark ink)
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        assertSame(BattleInfoPage.buttonRectA, BattleInfoPage.challengeRect);
        short[] panel = GameDialogUi.panelRect;
        int[] a = BattleInfoPage.buttonRectA;
        assertEquals(panel[0] + panel[2], a[0] + a[2]);
        assertTrue(a[1] + a[3] < panel[1] + panel[3], "A above the panel's bottom");
        JobHarness.tapRect(a);
        JobHarness.until("the hurdle chosen (6406)", 5000, () -> !BattleInfoPage.hurdleInfoText.isEmpty());
        assertEquals(BattleInfoPage.stateGuardList, BattleInfoPage.challengeState);
    }
}
