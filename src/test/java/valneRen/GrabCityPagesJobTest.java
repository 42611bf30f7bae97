package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

/**
 * A grab-city page past its first page: six other roles hold fiefs in a new player's capital, so
 * its page (6416, five roles a page) has two. Its next button shows page 2 (the two roles left),
 * its previous one page 1; page 2 asked by its number in the page box shows, and the previous
 * button then still brings page 1 (the typed page's request stayed pending: the buttons did nothing).
 */
class GrabCityPagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's clock at noon: the cities open (their battles take the day's first 20 minutes)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Until page `page` of the first city's page is shown with `rows` rows. */
    private static void page(int page, int rows) {
        JobHarness.until("page " + page, 5000, () -> BattleInfoPage.pageBounds[0][0] == page
                && GameUtil.countItems(BattleInfoPage.compageName) == rows);
    }

    @Test
    void playerPagesTheRolesOfHisCapital() throws Exception {
        JobHarness.newPlayer("grabpage1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("grabpage1");
        short city = (Short) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        CityPlayersJobTest.otherRoles(6, city, (Long) JobHarness.field(me, "countryId"));
        GrabCityInfoJobTest.openCityList();
        int[] list = CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 20);
        JobHarness.until("the first city's page (6416)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.levelH);
        page(1, 5);
        assertEquals(2, BattleInfoPage.pageBounds[0][1]);
        JobHarness.tapRect(CacheManager.getRect("InDianaNoOpen1"));
        page(2, 2);
        JobHarness.tapRect(CacheManager.getRect("InDianaNoOpen0"));
        page(1, 5);
        JobHarness.tapRect(CacheManager.getRect("InDianaNoOpen2"));
        JobHarness.text("compage", "2");
        page(2, 2);
        JobHarness.tapRect(CacheManager.getRect("InDianaNoOpen0"));
        page(1, 5);
    }
}
