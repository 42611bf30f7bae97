package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;

/**
 * A new player whose general leads militia opens the expedition page from the world map and its
 * target lists: the enemy countries (5456) are listed; he taps the first, and its cities (5458)
 * are listed; the return button takes him back to the countries.
 */
class EnemyListJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps row i of the target list. */
    private static void tapRow(int i) {
        int[] r = CityBattleScreen.findEntryByName("capturecountry");
        JobHarness.tap(r[0] + 40, r[1] + CityBattleScreen.getEntryOffset("capturecountry", i) + 20);
    }

    @Test
    void playerBrowsesTheEnemyCountriesAndTheirCities() {
        ResourceOccupyJobTest.toExpeditionPage("enemy1");
        // the fourth command: the target lists, on the enemy countries
        JobHarness.tap(AttackPanel.buttonRects2[3][0] + 5, AttackPanel.buttonRects2[3][1] + 5);
        JobHarness.until("the enemy countries", 5000, () -> AttackPanel.menuMode == 2 && AttackPanel.captureLimit > 0);
        Object world = JobHarness.field(JobHarness.server, "world");
        long own = (Long) JobHarness.field(JobHarness.serverRole("enemy1"), "countryId");
        List<String> enemies = new ArrayList<>();
        List<Object> enemyIds = new ArrayList<>();
        for (Object c : (List<?>) JobHarness.field(world, "countries")) {
            if ((Long) JobHarness.field(c, "id") != own) {
                enemies.add((String) JobHarness.field(c, "name"));
                enemyIds.add(JobHarness.field(c, "id"));
            }
        }
        assertEquals(0, AttackPanel.cachedHeight);
        assertArrayEquals(enemies.toArray(), AttackPanel.cityNames2);
        // the first country: its cities
        tapRow(0);
        JobHarness.until("its cities", 5000, () -> AttackPanel.cachedHeight == 1 && AttackPanel.expedCardTitles != null);
        List<String> cities = new ArrayList<>();
        List<Short> tiles = new ArrayList<>();
        for (Object m : (List<?>) JobHarness.field(world, "cities")) {
            if (enemyIds.get(0).equals(JobHarness.field(m, "countryId"))) {
                cities.add((String) JobHarness.field(m, "name"));
                // each row's place in map tiles (a tile is ten map positions), as the fief panel shows it
                tiles.add((short) ((Short) JobHarness.field(m, "x") / 10));
            }
        }
        assertEquals(enemies.get(0), AttackPanel.enemyCountryName);
        assertArrayEquals(cities.toArray(), AttackPanel.expedCardTitles);
        assertEquals(cities.size(), AttackPanel.captureLimit);
        assertEquals(tiles.get(0), (Short) AttackPanel.cityX[0]);
        // return: the countries again
        JobHarness.tap(CityBattleScreen.lookupValue("capturefief", "capturefief_return") + 5,
                CityBattleScreen.findIdByPair("capturefief", "capturefief_return") + 5);
        JobHarness.until("the countries again", 5000, () -> AttackPanel.cachedHeight == 0);
        JobHarness.runFor(500);
        assertEquals(enemies.size(), AttackPanel.captureLimit);
    }
}
