package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;

/**
 * The fief page's main menu under taps and the back key: a tapped entry acts once its press has
 * been lit (the shop's submenu opens), back closes the open submenu, then the menu itself.
 */
class MainMenuTapTest {

    /** The soft keys as the launcher hands them; the right one is back in the menu. */
    static final int KEY_LEFT_SOFT = 0x20000, KEY_BACK = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tappedEntryOpensItsSubmenuAndBackClosesMenuByMenu() {
        JobHarness.newPlayer("menutap1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.key(KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        short[] root = CityMap.itemRects[0];
        JobHarness.tap(root[0] + root[2] / 2, root[1] + CityMap.rowHeight / 2);
        assertEquals(1, CityMap.currentIndex);
        JobHarness.key(KEY_BACK);
        assertEquals(0, CityMap.currentIndex);
        assertEquals(3, FiefMapPage.state);
        JobHarness.key(KEY_BACK);
        assertEquals(0, FiefMapPage.state);
        assertEquals(9, PageMain.getStatus());
    }
}
