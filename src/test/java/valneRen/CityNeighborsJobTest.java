package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and its neighbour tab:
 * the server's cities connected to his city (4891) are its rows, drawn and picked under the tab's
 * own names, each titled by its city's scale and place, with its country (属国) and its governor; a tap on another city's row opens the city page on that city, whose neighbour tab
 * then lists that city's connected cities.
 */
class CityNeighborsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The server stand-in's cities connected to a city (within 600 of it, itself included), in its order. */
    private static long[] connected(long id) {
        Object city = JobHarness.serverCity(id);
        List<Long> near = new ArrayList<>();
        for (Object m : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            if (Math.hypot((Short) JobHarness.field(m, "x") - (Short) JobHarness.field(city, "x"),
                    (Short) JobHarness.field(m, "y") - (Short) JobHarness.field(city, "y")) <= 600) {
                near.add((Long) JobHarness.field(m, "id"));
            }
        }
        return near.stream().mapToLong(Long::longValue).toArray();
    }

    @Test
    void playerOpensANeighbourCity() {
        JobHarness.newPlayer("neighbors1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = SupportPanel.cityId;
        JobHarness.tapCityTab(3);
        JobHarness.until("the connected cities", 5000, () -> SupportPanel.neighborIds != null);
        JobHarness.runFor(300);
        long[] near = connected(home);
        assertArrayEquals(near, SupportPanel.neighborIds);
        assertArrayEquals(near, SupportPanel.cityRecordIds);
        assertEquals(near.length, GameUtil.getItemCount("neighbor"));
        // each row's 属国 is its city's country, with its governor in brackets (his own city: he)
        int own = java.util.Arrays.stream(near).boxed().collect(java.util.stream.Collectors.toList()).indexOf(home);
        assertEquals(valneRen.data.CityData.countryNames[valneRen.data.CityData.getCountry(home)], SupportPanel.cityOwnerNames[own]);
        assertEquals(valneRen.data.RoleData.name, SupportPanel.cityAliases[own]);
        // each row's title: its city's scale (the word the city list knows it by) and tile x, y
        for (int n = 0; n < near.length; n++) {
            Object m = JobHarness.serverCity(near[n]);
            assertEquals(valneRen.data.CityData.getType(near[n]), SupportPanel.cityRecordFlags[n]);
            assertEquals((Short) JobHarness.field(m, "x") / 10, SupportPanel.cityMarks[n]);
            assertEquals((Short) JobHarness.field(m, "y") / 10, SupportPanel.cityPrices[n]);
        }
        // a tap on the row of another city: the city page on that city, its own neighbours asked for
        int row = near[0] == home ? 1 : 0;
        int[] list = app.ui.CityBattleScreen.getTabIndexArray("neighbor");
        JobHarness.tap(list[0] + list[2] / 2, list[1] + GameUtil.getItemY("neighbor", row) + 20);
        JobHarness.until("the neighbour's city page", 5000, () -> SupportPanel.cityId == near[row]);
        JobHarness.until("its connected cities", 5000, () -> SupportPanel.neighborIds != null
                && SupportPanel.neighborIds.length == connected(near[row]).length);
        assertArrayEquals(connected(near[row]), SupportPanel.neighborIds);
        assertEquals(10, PageMain.getStatus());
        assertEquals(3, SupportPanel.currentTab);
    }
}
