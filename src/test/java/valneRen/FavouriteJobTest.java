package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide picks the city east of his own on the world map and keeps it
 * among his favourite targets with its panel's collect command (5394): the server's answer is
 * shown and the server stand-in holds the city as his favourite. Collected again, the city opens the
 * panel's cancel-favourite page, whose cancel takes it off his favourites.
 */
class FavouriteJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerKeepsACityAmongHisFavourites() {
        ScoutJobTest.toCityEast("fav1");
        long city = SupportPanel.cityId;
        ScoutJobTest.tapCityCommand("citycollect");
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(0, SupportPanel.pageIndex);
        List<?> places = (List<?>) JobHarness.field(JobHarness.serverRole("fav1"), "favouritePlaces");
        assertEquals(1, places.size());
        assertArrayEquals(new long[] {1, city}, (long[]) places.get(0));
        // the reply's favourite tables: the city heads the client's favourite cities
        assertArrayEquals(new long[] {city}, valneRen.game.AttackPanel.timeStamps);

        // the collect command again: the server answers that the city is a favourite already (-1),
        // and the panel opens its cancel-favourite page (page 20: that answer, its cancel button
        // beside Back); the cancel (5394, action 1) takes the city off and the panel comes back
        JobHarness.closeMessage();
        JobHarness.until("the answer closed", 3000, () -> !DrawHelper.dialogShowing);
        ScoutJobTest.tapCityCommand("citycollect");
        JobHarness.until("the cancel-favourite page", 5000, () -> SupportPanel.pageIndex == 20);
        assertEquals(app.ui.CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null), CityPageFlow.pendingTitle);
        assertEquals(1, places.size());
        JobHarness.runFor(300);
        JobHarness.tapRect(CityPageFlow.altArea);
        JobHarness.until("the panel again", 5000, () -> SupportPanel.pageIndex == 0);
        assertEquals(0, places.size());
        assertEquals(city, SupportPanel.cityId);
        // the cancel's focus frame goes with its press: none stands over the tip (提示删除成功)
        assertFalse(DrawHelper.focused);
    }
}
