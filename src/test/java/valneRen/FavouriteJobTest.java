package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide picks the city east of his own on the world map and keeps it
 * among his favourite targets with its panel's collect command (5394): the server's answer is
 * shown and the server stand-in holds the city as his favourite.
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
    }
}
