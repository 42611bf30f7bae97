package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;

/**
 * A new player who skipped the guide opens the fief page's main menu with the left soft key,
 * moves down to System, opens it and chooses World map: the world map (status 6).
 */
class MainMenuJobTest {

    /** The left soft key as the launcher hands it. */

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerGoesToTheWorldMapThroughTheMainMenu() {
        JobHarness.newPlayer("menu1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 0);
        assertEquals(6, PageMain.getStatus());
        JobHarness.runFor(1000);
        assertEquals(6, PageMain.getStatus());
        assertEquals(-1, CityMap.currentIndex);
    }
}
