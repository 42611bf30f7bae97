package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi.CacheManager;

/**
 * The server's day is nine minutes before the end of its grab-city battle (state 3). A new player
 * joins the first city's battle with his general (5 soldiers); back on the list the end is brought to
 * 3 s away, and once the battle's time is over, the
 * page's records (6420) list the battle fought at that city (GrabCity.settle), his general home.
 */
class GrabCityBattleEndJobTest {

    /** The server's time at which its grab-city battle of the day ends. */
    static long end;

    @BeforeAll
    static void start() throws Exception {
        end = System.currentTimeMillis() + JobHarness.shiftClockTo(1200000L - 540000L) + 540000L;
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void joinedCitysRecordsListItsBattle() {
        GrabCityJoinJobTest.playerOnCityList("grab5");
        Object id = JobHarness.field(JobHarness.serverRole("grab5"), "id");
        GrabCityJoinJobTest.openFirstCity();
        GrabCityJoinJobTest.joinWithGeneral();
        JobHarness.until("the join kept (5410)", 5000, () -> GrabCityJoinJobTest.joined(1L).get(id) != null);
        GrabCityJoinJobTest.backToList();
        // the battle's end brought to 3 s away: the lead set at the start is what a loaded machine's set-up may take
        JobHarness.passTime(end - JobHarness.serverNow() - 3000);
        JobHarness.until("the battle's end", 150000, () -> JobHarness.serverNow() > end + 1000);
        JobHarness.tapRect(CacheManager.getRect("InDianaCmdList2"));
        JobHarness.until("the records (6420)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.errorStage);
        Object city = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")).get(0);
        String records = BattleInfoPage.hintText;
        assertTrue(records.startsWith("1. " + JobHarness.field(city, "name") + ": 0 against 1005, repelled."), records);
        assertTrue(GrabCityJoinJobTest.joined(1L).isEmpty());
    }
}
