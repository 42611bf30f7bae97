package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;

/**
 * The server's day started a second ago: the grab-city cities are in their battle's dispatch time
 * (state 2). A new player whose general leads 5 soldiers (given on the server; a new login loads
 * them) taps the first city's row (level 1, grades 1-10): its info view (6418) with its join
 * buttons (showBattleJoinButtons). Its join button opens the expedition (kind 12): the fief, its
 * general, the tip (5408: the city with its place) and the send (5410) the server keeps as his join; back in the view, its
 * return leaves to the list, and the city's row again shows his 5 soldiers among its troops, his
 * general on its second tab (the personal text).
 */
class GrabCityJoinJobTest {

    @BeforeAll
    static void start() throws Exception {
        startAtDayStart();
    }

    /** Starts the client and the server, whose day started a second ago (the battles' dispatch time). */
    static void startAtDayStart() throws Exception {
        JobHarness.shiftClockTo(1000);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the first city's row of the list; waits for its info view with its join buttons. */
    static void openFirstCity() {
        int[] list = CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 20);
        JobHarness.until("the city's info (6418)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.infoStage
                && CityBattleScreen.findKeyIndex(BattleInfoPage.startInfoKey) >= 0 && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
    }

    static void tapJoinButton(String name) {
        JobHarness.tap(ButtonUi.CacheManager.getLeft(BattleInfoPage.startInfoKey, name) + 5,
                ButtonUi.CacheManager.getTop(BattleInfoPage.startInfoKey, name) + 5);
    }

    /**
     * A new player whose general leads 5 soldiers (given on the server; a new login loads them), on
     * the grab-city list. Returns his generals on the server.
     */
    static List<?> playerOnCityList(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        List<?> generals = (List<?>) JobHarness.field(JobHarness.serverRole(account), "generals");
        JobHarness.setField(generals.get(0), "soldiers", 5);
        JobHarness.logInAgain(account, "secret123");
        JobHarness.intoOwnFief();
        GrabCityInfoJobTest.openCityList();
        return generals;
    }

    /** In a city's info view: its join button, the fief, its general, the tip (5408), the send (5410). */
    static void joinWithGeneral() {
        tapJoinButton("joinBattle");
        DungeonJoinTeamJobTest.sendFirstGeneral();
    }

    /** The server's generals of each role joined in the battle of city id. */
    static Map<?, ?> joined(long id) {
        try {
            java.lang.reflect.Field joined = Class.forName("server.GrabCity").getDeclaredField("JOINED");
            joined.setAccessible(true);
            Map<?, ?> m = ((Map<?, Map<?, ?>>) joined.get(null)).get(id);
            return m == null ? java.util.Collections.emptyMap() : m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the join's answer and the march menu after it: the info view again. */
    static void backToInfoView() {
        JobHarness.closeMessage();
        JobHarness.runFor(300);
        JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        JobHarness.until("the info view again", 5000, () -> BattleInfoPage.bannerState == BattleInfoPage.stateA0);
    }

    /** Closes the join's answer and the march menu after it: the info view again; its return: the list. */
    static void backToList() {
        backToInfoView();
        JobHarness.runFor(300);
        tapJoinButton("interreturn");
        JobHarness.until("the city list", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.defaultPhase);
        JobHarness.runFor(300);
    }

    @Test
    void playerJoinsTheCitysBattle() throws Exception {
        List<?> generals = playerOnCityList("grab3");
        Object me = JobHarness.serverRole("grab3");
        openFirstCity();
        assertEquals(2, BattleInfoPage.cityStatus[0]);
        assertEquals(1000, BattleInfoPage.cityFlags);
        joinWithGeneral();
        Object id = JobHarness.field(me, "id");
        JobHarness.until("the answer (5410), the join kept", 5000, () -> DrawHelper.isDialogShowing() && joined(1L).get(id) != null);
        assertEquals(generals, joined(1L).get(id));
        // the expedition's info named the city with its place (its tile, as the map's expeditions do)
        Object city = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")).get(0);
        assertEquals((short) JobHarness.field(city, "x") / 10, valneRen.game.AttackPanel.bagCode);
        assertEquals((short) JobHarness.field(city, "y") / 10, valneRen.game.AttackPanel.chestCode);
        backToList();
        openFirstCity();
        JobHarness.until("his soldiers among the city's troops (6418)", 5000,
                () -> BattleInfoPage.attackDefendRemaining + BattleInfoPage.defendRemaining == 5);
        // its second tab: the country's and the personal text, his general among the latter
        int tab = CityBattleScreen.findTab(BattleInfoPage.startInfoKey);
        JobHarness.tap(CityBattleScreen.offsets[tab][1] + 5, CityBattleScreen.slotCoords[tab][1] + 5);
        JobHarness.until("the second tab", 3000, () -> BattleInfoPage.pageCount == 1);
        assertTrue(BattleInfoPage.bodyText.startsWith((String) JobHarness.field(generals.get(0), "name") + " 5"), BattleInfoPage.bodyText);
    }
}
