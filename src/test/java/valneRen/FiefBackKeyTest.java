package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;

/**
 * The fief's page entered from the fief page's main menu (Affairs -> Fiefs), not from a city page:
 * its back key returns to the page it came from (the fief page), and the city page is not built
 * again (nothing asked to go back to a city).
 */
class FiefBackKeyTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyReturnsWhereTheFiefWasOpened() {
        JobHarness.newPlayer("fiefback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(3, 1);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.until("the build page", 10000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(1000);
        assertFalse(valneRen.data.GameState.returnToCity);
        JobHarness.key(262144);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() != 12);
        assertEquals(9, PageMain.getStatus());
    }
}
