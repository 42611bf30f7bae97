package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.CityPageFlow;
import valneRen.gameHD.DepotManagePage;

/**
 * A new player without gold confirms the depot's bag expansion: the client asks nothing of the
 * server (an expansion below 300 slots costs 10 gold) and offers the recharge instead (runTreasureStep
 * step 6); he declines with its right button, Back, back on the depot with his bag as it was. Each
 * popup's left button carries its word (Expand, then Pay) and does it; the right one, Back, leaves.
 */
class DepotExpandNoGoldTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void withoutGoldTheExpansionOffersTheRecharge() {
        JobHarness.newPlayer("nogold1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DepotExpandJobTest.openExpansion();

        assertEquals(2887, CityPageFlow.altFlag, "the left button's word: Expand");
        JobHarness.tapRect(CityPageFlow.altArea);
        JobHarness.until("the recharge offer", 3000, () -> CityPageFlow.step == 6);
        assertEquals(2557, CityPageFlow.altFlag, "the left button's word: Pay");
        JobHarness.tapRect(CityPageFlow.headerFrame);
        JobHarness.until("back on the depot", 3000, () -> !DepotManagePage.needRefresh);
        assertEquals(100, AwardPanel.cursorX, "the bag as it was");
        assertEquals(0, JobHarness.field(JobHarness.serverRole("nogold1"), "bagCapacity"), "the server's bag never expanded");
        assertEquals(76, PageMain.getStatus());
    }
}
