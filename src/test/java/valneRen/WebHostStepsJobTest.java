package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.game.CityMap;

/**
 * The web form (platform form 3): on the world map the host page's commands run as steps
 * (GameData.pushStep, as the launcher's strip sends them): "go to x,y" (step 6) moves the map
 * there, "Coordinates" (step 5) opens the coordinates box.
 */
class WebHostStepsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void hostStepsRunOnTheMap() {
        JobHarness.newPlayer("webstep1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        int x = CityData.getX(CityData.cities[0]) + 6;
        int y = CityData.getY(CityData.cities[0]) + 4;
        GameData.pushStep(6, new String[] {String.valueOf(x), String.valueOf(y)});
        JobHarness.runFor(200);
        assertEquals(x * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);

        GameData.pushStep(5, null);
        JobHarness.until("the coordinates box", 3000, () -> CityMap.gameMode == 3);
        assertEquals(0, CityMap.listKind);
    }
}
