package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * As GrabCityBattleEndJobTest (two minutes before the end of the server's grab-city battle), but
 * the player is of another country than the first city's (the next one, set on the server) and his
 * general leads more soldiers than its wall holds: once the battle's time is over, he leaves the
 * grab-city page for the world map, whose panel of that city shows it under his country (the city
 * record, after GrabCity.settle), its wall worn.
 */
class GrabCityTakenJobTest {

    @BeforeAll
    static void start() throws Exception {
        GrabCityBattleEndJobTest.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void wonBattleTakesTheCity() {
        List<?> generals = GrabCityJoinJobTest.playerOnCityList("grab7");
        Object me = JobHarness.serverRole("grab7");
        Object city = JobHarness.serverCity(1L);
        Object country = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries"))
                .get((int) (long) (Long) JobHarness.field(city, "countryId") % 3);
        JobHarness.setField(me, "countryId", JobHarness.field(country, "id"));
        JobHarness.setField(generals.get(0), "soldiers", 2000);
        GrabCityJoinJobTest.openFirstCity();
        GrabCityJoinJobTest.joinWithGeneral();
        JobHarness.until("the join kept (5410)", 5000, () -> !GrabCityJoinJobTest.joined(1L).isEmpty());
        GrabCityJoinJobTest.backToList();
        JobHarness.until("the battle's end", 150000, () -> JobHarness.serverNow() > GrabCityBattleEndJobTest.end + 1000);
        // the list's back, the battle page's return (its button bar's last), the main menu: the world map
        JobHarness.tapRect(ButtonUi.CacheManager.getRect("InDianaCmdList0"));
        JobHarness.until("the battle page's list", 3000, () -> BattleInfoPage.pageMode == 1);
        JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        JobHarness.until("its buttons", 3000, () -> BattleInfoPage.mainFocus == 1);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the battle menu", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        JobHarness.until("the main menu", 3000, () -> CityMap.currentIndex == 0);
        JobHarness.choose(CityMap.itemKeys[0], 9);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.until("the world map", 5000, () -> PageMain.getStatus() == 6 && CityMap.gameMode == 0);
        JobHarness.runFor(1000);
        JobHarness.tapCity(1L);
        assertEquals(JobHarness.field(country, "name"), SupportPanel.countryName);
        // the wall's 1000 less the attack's share (2000 of 3000)
        assertEquals(333, SupportPanel.energy);
    }
}
