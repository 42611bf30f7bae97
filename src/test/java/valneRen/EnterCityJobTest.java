package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.CityMap;

/**
 * A new player who skipped the guide opens the main menu of the fief page (left soft key),
 * Affairs -> Fiefs, and picks his fief from the list: the build page inside it (status 12).
 */
class EnterCityJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerEntersHisFiefFromTheMainMenu() {
        JobHarness.newPlayer("city1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        // Affairs, then Fiefs: the list of the player's fiefs
        JobHarness.menu(3, 1);
        assertEquals(5, CityMap.currentIndex);
        assertEquals(1, CityMap.itemLabels[5].length);
        JobHarness.choose(CityMap.itemKeys[5], 0);
        JobHarness.until("the build page", 10000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(1000);
        assertEquals(12, PageMain.getStatus());
        assertEquals(-1, CityMap.currentIndex);
        // the build page shows the fief chosen: the role's first fief
        assertEquals(valneRen.game.GameData.GameUtil.getCityId(0), BuildPage.selectedId);
    }
}
