package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.CityMap;

/**
 * Find a city by its name on the world map: the coordinates box (CityMap.showCoorDialog), its
 * coordinates tab; "search" with no name typed leaves the box open (the name field starts empty);
 * the player types a city's name and searches: the box closes and the map centres on the place the
 * server names (4104, a named place: CityMap.readCoorData), whose map blocks come in.
 * Only the web host's map step 5 opens the box (GameData.getStepType, platform form 3); the desktop
 * form has no entry to it, so the test opens it as that step does (as CoordinatesJobTest).
 */
class CoordinatesNameJobTest {

    static final int KEY_RIGHT = 8;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerFindsACityByItsName() {
        JobHarness.newPlayer("coorname1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        Object city = JobHarness.serverCity(JobHarness.innerCity("coorname1"));
        // map step 5, as the host sends it
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        JobHarness.key(KEY_RIGHT);
        assertEquals(1, CityMap.listKind);
        // search with no name typed: nothing to look for, the box stays
        JobHarness.choose(CityMap.commandName, 1);
        JobHarness.runFor(300);
        assertEquals(3, CityMap.gameMode);
        assertEquals("", CityMap.coordPrefix);
        // the city's name, then search
        JobHarness.choose(CityMap.commandName, 0);
        JobHarness.text("cityName", (String) JobHarness.field(city, "name"));
        JobHarness.runFor(200);
        JobHarness.choose(CityMap.commandName, 1);
        assertEquals(0, CityMap.gameMode);
        int x = (Short) JobHarness.field(city, "x") / 10 * 64 - (BaseUtil.getScreenW() - 128) / 2;
        JobHarness.until("the map on the city", 10000, () -> CityMap.offsetX == x);
        // what the player sees: the map's blocks there (the buffer map laid out on that offset) and the
        // loading box closed by them, not its 30 s "map failed to load" (popup 2)
        JobHarness.until("the map's blocks there", 10000,
                () -> BaseRes.getMapOffX(CityMap.mapName) == x && CityMap.dialogIndex == -1);
    }
}
