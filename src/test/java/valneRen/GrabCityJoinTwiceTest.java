package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.DrawHelper;

/**
 * A role joins one city's battle a day: a player who joined the first city's battle
 * (GrabCityJoinJobTest's steps) picks the sixth city (level 1 too) with the keys and joins with
 * the same general: the server refuses (Already in the battle of the first city) and keeps him
 * out of the sixth's.
 */
class GrabCityJoinTwiceTest {

    @BeforeAll
    static void start() throws Exception {
        GrabCityJoinJobTest.startAtDayStart();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void secondCityRefused() throws Exception {
        GrabCityJoinJobTest.playerOnCityList("grab4");
        GrabCityJoinJobTest.openFirstCity();
        GrabCityJoinJobTest.joinWithGeneral();
        JobHarness.until("the answer (5410)", 5000, DrawHelper::isDialogShowing);
        GrabCityJoinJobTest.backToList();
        for (int i = 0; i < 5; i++) {
            JobHarness.key(JobHarness.KEY_DOWN);
        }
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the sixth city's info (6418)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.infoStage
                && BattleInfoPage.activeIndex == 5 && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
        GrabCityJoinJobTest.joinWithGeneral();
        String why = "Already in the battle of " + BattleInfoPage.cityNames[0];
        JobHarness.until("the refusal (5410)", 5000, () -> why.equals(JobHarness.field(DrawHelper.class, "tipText")));
        assertNull(GrabCityJoinJobTest.joined(6L).get(JobHarness.field(JobHarness.serverRole("grab4"), "id")));
    }
}
