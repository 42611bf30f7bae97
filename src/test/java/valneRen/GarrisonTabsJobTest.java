package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.GameData;

/**
 * A new player whose general leads militia, and who keeps a city among his favourites, opens the
 * expedition page from the world map and its seventh command, the garrison lists: his fief heads
 * the first tab, drawn, and its button lists the members of its city; the resource sites' tab (5492) lists none; the cities tab lists and draws
 * the city of his fief (5490), and its button (My city) the cities he holds; the garrisons tab (5488) lists
 * none; the favourites tab (5392) lists the city he keeps and draws it.
 */
class GarrisonTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps tab k of the garrison lists' tab bar. */
    private static void tapTab(int k) {
        int i = CityBattleScreen.indexOfName("garrison");
        int x = CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i];
        JobHarness.tap(x + CityBattleScreen.getTabItemWidth(i, k) / 2,
                AttackPanel.panelRect2[1] + CityBattleScreen.getTabItemHeight(i, k) / 2);
    }

    /** Puts a city among the role's favourite places on the server stand-in (World.Role.favouritePlaces). */
    private static void keep(Object role, long cityId) {
        try {
            java.lang.reflect.Method m = role.getClass().getDeclaredMethod("favouritePlaces");
            m.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<long[]> places = (List<long[]>) m.invoke(role);
            places.add(new long[] {1, cityId});
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void playerGoesThroughTheGarrisonTabs() {
        ResourceOccupyJobTest.toExpeditionPage("garrison1");
        // the city he kept earlier among his favourites (as FavouriteJobTest keeps one)
        Object city = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")).get(0);
        keep(JobHarness.serverRole("garrison1"), (Long) JobHarness.field(city, "id"));
        // the seventh command: the garrison lists, on his fiefs
        JobHarness.tap(AttackPanel.buttonRects2[6][0] + 5, AttackPanel.buttonRects2[6][1] + 5);
        JobHarness.until("the garrison lists", 5000, () -> AttackPanel.menuMode == 5 && AttackPanel.listMode == 0
                && AttackPanel.listCount > 0);
        assertEquals(1, AttackPanel.listCount);
        // drawn as a row of the list (the list laid out again with it; it stood empty, drawn blank)
        JobHarness.runFor(500);
        assertEquals(1, GameData.GameUtil.countEntries("garrsion"));
        // its button: the members of his fief's city (4864), his fief among them
        JobHarness.tap(AttackPanel.buttonRects[0][0] + 5, AttackPanel.buttonRects[0][1] + 5);
        JobHarness.until("the members", 5000, () -> AttackPanel.listMode == 1 && AttackPanel.listCount > 0);
        JobHarness.runFor(500);
        assertEquals(AttackPanel.listCount, GameData.GameUtil.countEntries("garrsion"));
        // the resource sites he holds (5492): none
        tapTab(1);
        JobHarness.until("the sites", 5000, () -> AttackPanel.listMode == 2 && AttackPanel.listCount >= 0);
        assertEquals(0, AttackPanel.listCount);
        // the cities he holds fiefs in
        tapTab(2);
        JobHarness.until("the cities", 5000, () -> AttackPanel.listMode == 3 && AttackPanel.listCount >= 0);
        assertEquals(1, AttackPanel.listCount);
        // its row drawn: the city, its lord (his fief's city of his country's capital: he is its lord) and garrison
        JobHarness.runFor(500);
        assertEquals(1, GameData.GameUtil.countEntries("garrsion"));
        Object home = JobHarness.serverCity(CityData.cities[0]);
        assertEquals(JobHarness.field(home, "name"), AttackPanel.cityLabels[0]);
        assertEquals(JobHarness.field(JobHarness.serverRole("garrison1"), "name"), AttackPanel.cityOwnerNames[0]);
        // its button (My city): the cities he holds, his own (it opened the members' list of the fiefs tab, empty)
        JobHarness.tap(AttackPanel.buttonRects[0][0] + 5, AttackPanel.buttonRects[0][1] + 5);
        JobHarness.until("his cities", 5000, () -> AttackPanel.listMode == 4);
        JobHarness.runFor(500);
        assertEquals(1, GameData.GameUtil.countEntries("garrsion"));
        assertArrayEquals(new long[] {CityData.cities[0]}, AttackPanel.ownedCityIds);
        // the places where his generals garrison (5488): none yet
        tapTab(3);
        JobHarness.until("the garrisons", 5000, () -> AttackPanel.listMode == 5 && AttackPanel.listCount >= 0);
        assertEquals(0, AttackPanel.listCount);
        // the favourites: the city kept, drawn as a row of the list
        tapTab(4);
        JobHarness.until("the favourites", 5000, () -> AttackPanel.listMode == 6 && AttackPanel.listCount >= 0);
        JobHarness.runFor(500);
        assertEquals(1, AttackPanel.listCount);
        assertArrayEquals(new String[] {(String) JobHarness.field(city, "name")}, AttackPanel.scoutedCityNames);
        assertEquals(5, AttackPanel.menuMode);
        assertEquals(15, PageMain.getStatus());
        // the fiefs tab, its members, his fief's row: its page's 国家 and 所在 are the city's country and x, y (4864)
        tapTab(0);
        JobHarness.until("his fiefs", 5000, () -> AttackPanel.listMode == 0 && AttackPanel.listCount > 0);
        JobHarness.tap(AttackPanel.buttonRects[0][0] + 5, AttackPanel.buttonRects[0][1] + 5);
        JobHarness.until("the members", 5000, () -> AttackPanel.listMode == 1 && AttackPanel.listCount > 0);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.getTabIndexArray("garrsion");
        JobHarness.tap(list[0] + 40, list[1] + GameData.GameUtil.itemY("garrsion", 0) - list[4] + 10);
        JobHarness.until("the fief's page", 3000, () -> AttackPanel.dropIndex == 2 && AttackPanel.cityKind == 0);
        Object role = JobHarness.serverRole("garrison1");
        for (Object c : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if (JobHarness.field(c, "id").equals(JobHarness.field(role, "countryId"))) {
                assertEquals(JobHarness.field(c, "name"), AttackPanel.allianceName);
            }
        }
        assertEquals(CityData.getX(CityData.cities[0]), AttackPanel.iconId);
        assertEquals(CityData.getY(CityData.cities[0]), AttackPanel.cityLevel);
    }
}
