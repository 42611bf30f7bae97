package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * The server's grab-city battle started a second ago (state 3). A new player on the grab-city list
 * taps the second city's row: its info view with 查看 first (the battle's command set). 查看 asks
 * the list again and opens that city's page (4888); the page's back key leaves to the grab-city
 * list, whose 返回 leaves to the battle page, whose return leaves to the page it was opened from.
 */
class GrabCityCheckJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.shiftClockTo(600000L + 1000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void checkOpensTheCitysPageAndItsReturnTheList() {
        JobHarness.newPlayer("grabcheck1", "secret123");
        JobHarness.skipGuide();
        GrabCityInfoJobTest.openCityList();
        int[] list = CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + CityBattleScreen.getSlotOffset(BattleInfoPage.indianaListId, 1) - list[4] + 20);
        JobHarness.until("the second city's info (6418)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.infoStage
                && CacheManager.getButtonCount(BattleInfoPage.startInfoKey) == 4 && !DrawHelper.isWaiting());
        assertEquals(3, BattleInfoPage.cityStatus[1]);
        JobHarness.runFor(300);
        int pageReturn = PageMain.getTempStatus();
        GrabCityJoinJobTest.tapJoinButton("check");
        Object city = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")).get(1);
        JobHarness.until("the city's page (4888)", 5000, () -> PageMain.getStatus() == 10);
        assertEquals(JobHarness.field(city, "id"), SupportPanel.cityId);
        JobHarness.runFor(500);
        JobHarness.key(262144);
        JobHarness.until("the grab-city list again (6414)", 5000, () -> PageMain.getStatus() == 60
                && BattleInfoPage.nextButton == BattleInfoPage.defaultPhase && BattleInfoPage.cityNames != null);
        // the list's 返回: the battle page, whose own return leaves it as before 查看
        JobHarness.tapRect(CacheManager.getRect("InDianaCmdList0"));
        JobHarness.until("the battle page's list", 3000, () -> BattleInfoPage.pageMode == 1 && !DrawHelper.isWaiting());
        // tapped at its middle, where the page draws it
        short[] back = CacheManager.getRect("mainlist_return");
        JobHarness.tap(back[0] + BattleInfoPage.buttonWidth / 2, back[1] + BattleInfoPage.buttonHeight / 2);
        JobHarness.until("the page it was opened from", 3000, () -> PageMain.getStatus() == pageReturn);
    }
}
