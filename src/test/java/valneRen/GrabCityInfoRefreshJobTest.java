package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;

/**
 * The server's grab-city dispatch time ends 120 s after the start. A new player joins the first
 * city's battle with his general (5 soldiers) and stays on its info view, whose numbers are those
 * from before his join; when the view's time runs out, the client asks for the city's info again
 * (6418) and the view shows the battle's state with his soldiers among its troops.
 */
class GrabCityInfoRefreshJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the join takes half a minute on the build's loaded machine: room for a slower one
        JobHarness.shiftClockTo(600000L - 120000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void infoViewAsksAgainWhenItsTimeRunsOut() {
        GrabCityJoinJobTest.playerOnCityList("grab8");
        GrabCityJoinJobTest.openFirstCity();
        GrabCityJoinJobTest.joinWithGeneral();
        JobHarness.until("the join kept (5410)", 5000, () -> !GrabCityJoinJobTest.joined(1L).isEmpty());
        GrabCityJoinJobTest.backToInfoView();
        JobHarness.until("the battle's state (6418 again)", 120000, () -> BattleInfoPage.cityStatus[0] == 3);
        assertEquals(BattleInfoPage.infoStage, BattleInfoPage.nextButton);
        assertEquals(5, BattleInfoPage.attackDefendRemaining + BattleInfoPage.defendRemaining);
    }
}
