package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;

/**
 * The pass-the-stages map's defeat: a new player wins the first stage and goes on to the second,
 * whose foe (100 to 199) his general (100) cannot beat. The fight's answer (25618) is a defeat: its
 * text is shown, the map stays open, and the server ends the run (no stage won).
 */
class GgzjDefeatTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the mansion (Role, Info, its tab), then its stages-map button. */
    private static void openStagesMap() {
        // Nothing in the tree sets the flag that gives the role page its seventh tab, the mansion's.
        RoleData.hasExtraTab = true;
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        // the button's top edge: its lower part lies under the seats' placeholder arrows
        int[] map = CityBattleScreen.confirmButtonRect2;
        JobHarness.tap(map[0] + map[2] / 2, map[1] + 2);
        JobHarness.until("the stages map", 5000, () -> PageMain.getStatus() == 90 && CityBattleScreen.lastIndex3 == 1
                && CityBattleScreen.boxInfoStage == 1);
    }

    @Test
    void theSecondStagesFoeDefeatsANewPlayer() {
        JobHarness.newPlayer("ggzj2", "secret123");
        JobHarness.skipGuide();
        openStagesMap();
        JobHarness.tapRect(CityBattleScreen.boxInfoButtonRects[0]);
        JobHarness.until("the stage won", 5000, () -> CityBattleScreen.count == 3 && DrawHelper.hasDialog());
        JobHarness.tapRect(DrawHelper.buttonRect(0, 1));
        JobHarness.until("the banner to go on", 3000, () -> CityBattleScreen.bannerState == 1);
        JobHarness.tapRect(CityBattleScreen.bannerRect);
        JobHarness.until("the second stage", 5000, () -> CityBattleScreen.currentPage == 1
                && CityBattleScreen.boxInfoStage == 1);

        JobHarness.tapRect(CityBattleScreen.boxInfoButtonRects[0]);
        JobHarness.until("the defeat told", 5000, () -> CityBattleScreen.drumMax == 0 && DrawHelper.hasDialog());
        assertTrue(CityBattleScreen.itemName.startsWith("defeated at stage 2"), CityBattleScreen.itemName);
        assertEquals(0, JobHarness.field(JobHarness.serverRole("ggzj2"), "ggzjStage"));
        assertEquals(90, PageMain.getStatus());
    }
}
