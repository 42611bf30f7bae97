package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;

/**
 * A pop-up of the world map closes: in the coordinates box the player types an X past the map's
 * edge and presses go; the map's pop-up 3 (wrong coordinates) comes up with its OK button; a tap
 * on it closes the pop-up and the map takes input again. The coordinates box is opened as
 * CoordinatesJobTest opens it (map step 5, which only the web host sends: the desktop form has no
 * entry to it).
 */
class MapPopupJobTest {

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
    void wrongCoordinatesPopUpClosesOnItsButton() {
        JobHarness.newPlayer("popup1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        int homeY = CityData.getY(CityData.cities[0]);
        int tilesWide = BaseRes.getMapW(CityMap.mapName) / 64;
        // map step 5, as the host sends it
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        JobHarness.key(KEY_RIGHT);
        JobHarness.choose(CityMap.commandName, 2);
        JobHarness.text("coor0", String.valueOf(tilesWide + 50));
        JobHarness.choose(CityMap.commandName, 3);
        JobHarness.text("coor1", String.valueOf(homeY));
        JobHarness.runFor(200);
        JobHarness.choose(CityMap.commandName, 4);
        // the box stays; pop-up 3 is up over it and stays until its button is pressed
        assertEquals(3, CityMap.dialogIndex);
        JobHarness.runFor(500);
        assertEquals(3, CityMap.dialogIndex);
        int[] ok = DrawHelper.popupButtonRect(0);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        assertEquals(-1, CityMap.dialogIndex);
        assertEquals(3, CityMap.gameMode);
    }
}
