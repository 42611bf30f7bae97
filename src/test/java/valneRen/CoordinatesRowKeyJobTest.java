package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.game.CityMap;

/**
 * A new player opens the world map's coordinates box (its own cities' tab) and presses OK: the
 * focused row, his city, is chosen and the map goes to it. The box's key code counted the rows with
 * getItemCount, which counted a command group of the list's name: none, so the focus left the list
 * at once and OK pressed the box's command button.
 */
class CoordinatesRowKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void okOnTheRowGoesToTheCity() {
        JobHarness.newPlayer("coorkey1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        long home = CityMap.cityCaches[0];
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the map at the city", 3000, () -> CityMap.gameMode == 0);
        assertEquals(CityData.getX(home) * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);
    }
}
