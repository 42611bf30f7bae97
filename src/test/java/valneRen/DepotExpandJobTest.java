package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.CityPageFlow;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.DepotManagePage;

/**
 * A player expands his bag from the depot: the bag's size came with the game login (the bag
 * expansion's reply 4448, pushed after 4100: 100 slots of at most 500); he taps the depot's
 * expansion button (CityPageFlow.start, entry mode 4: the expansion's description), confirms it with
 * its left button (its word, Expand; the right one is Back), and the client, seeing enough gold for a bag below 300 slots (10), asks the server (4448); the
 * server takes the gold and adds ten slots, and the reply's size is the depot's new capacity; the
 * gold left follows in the gold query's answer (4423). The result shows with two buttons (again, back): its right one, Back, takes him back to the depot.
 *
 * The billing stand-in stays unpaid, so the test gives the server's role its gold and the player
 * logs in again: the game login tells the client its gold (CityBattleScreen.gold, which the
 * expansion's step 5 checks).
 */
class DepotExpandJobTest {

    private static final String BACKGROUND = "HD_DEPOT_MANAGE_BACKGROUND_COMMANDLIST_NAME";

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: Role -> Treasury (the depot, status 76), its expansion button: the expansion's confirm (step 5). */
    static void openExpansion() {
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        assertEquals(76, PageMain.getStatus());
        JobHarness.tapGroupButton(BACKGROUND, BACKGROUND + "EXPANSION");
        assertEquals(5, CityPageFlow.step);
    }

    @Test
    void playerExpandsHisBagForGold() throws Exception {
        JobHarness.newPlayer("expand1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertEquals(100, AwardPanel.cursorX, "the bag's capacity from the login");
        assertEquals(500, BagConfig.bagCapacityLimit);

        Object role = JobHarness.serverRole("expand1");
        JobHarness.setField(role, "gold", 30L);
        JobHarness.logInAgain("expand1", "secret123");
        JobHarness.intoOwnFief();
        assertEquals(30L, CityBattleScreen.gold);

        openExpansion();
        assertEquals(true, DepotManagePage.needRefresh, "the expansion runs on the depot");

        JobHarness.tapRect(CityPageFlow.altArea);
        JobHarness.until("the bigger bag", 5000, () -> AwardPanel.cursorX == 110);
        assertEquals(20L, (Long) JobHarness.field(role, "gold"));
        assertEquals(110, JobHarness.field(role, "bagCapacity"));
        JobHarness.until("the gold left shown", 3000, () -> CityBattleScreen.gold == 20L);

        JobHarness.tapRect(CityPageFlow.headerFrame);
        JobHarness.until("back on the depot", 3000, () -> !DepotManagePage.needRefresh);
        assertEquals(76, PageMain.getStatus());
    }
}
