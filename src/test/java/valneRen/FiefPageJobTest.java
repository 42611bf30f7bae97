package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player enters the game: once the map data has come, the client leaves the login screen
 * for the page of the role's main fief (status 9 in the HD ui), where the new-hand guide starts.
 */
class FiefPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerLandsOnTheMainFiefPage() {
        JobHarness.newPlayer("settler1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(300);
        assertEquals(9, PageMain.getStatus());
        assertEquals(CityBattleScreen.itemIds[0], FiefMapPage.mapId);
        assertTrue(NewHandGuide.guideActive);
        assertEquals(1, NewHandGuide.mainStage);
    }
}
