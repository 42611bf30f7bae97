package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;

/**
 * A new player who skipped the guide opens the fief page's main menu with the left soft key,
 * moves down to System, opens it and chooses World map: the world map (status 6).
 */
class MainMenuJobTest {

    /** The left soft key as the launcher hands it. */
    static final int KEY_LEFT_SOFT = 0x20000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * On the fief page: opens the main menu with the left soft key and chooses entry of the submenu
     * that root entry opens (CityMap.itemKeys: 0 shop ... 5 battle ... 9 system), with arrows and OK.
     */
    private static void menu(int root, int entry) {
        JobHarness.key(KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        JobHarness.choose(CityMap.itemKeys[0], root);
        int sub = CityMap.currentIndex;
        if (sub <= 0) {
            throw new AssertionError("root entry " + root + " opened no submenu");
        }
        JobHarness.choose(CityMap.itemKeys[sub], entry);
    }

    @Test
    void playerGoesToTheWorldMapThroughTheMainMenu() {
        JobHarness.newPlayer("menu1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        menu(9, 0);
        assertEquals(6, PageMain.getStatus());
        JobHarness.runFor(1000);
        assertEquals(6, PageMain.getStatus());
        assertEquals(-1, CityMap.currentIndex);
    }
}
