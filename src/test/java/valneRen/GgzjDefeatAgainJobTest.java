package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * After a defeat on the pass-the-stages map: a new player (the map through
 * GgzjLeaveJobTest.openStagesMap, whose mansion tab has no opener) wins the first stage, goes on
 * and loses the second: the defeat is told and the map stays open. The map keeps him on the second cell with its box, as the server keeps
 * the run there: the box's fight is the second stage's again, and the badge still leaves the map.
 */
class GgzjDefeatAgainJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Fights the box's stage; its answer's text once the answer is in. */
    private static String fight() {
        JobHarness.tapRect(CityBattleScreen.boxInfoButtonRects[0]);
        JobHarness.until("the fight's answer", 5000, () -> CityBattleScreen.drumMax == 0 && DrawHelper.hasDialog()
                || CityBattleScreen.count == 3 && DrawHelper.hasDialog());
        return CityBattleScreen.itemName;
    }

    @Test
    void theSecondStageIsFoughtAgainAfterADefeat() {
        JobHarness.newPlayer("ggzjlost", "secret123");
        JobHarness.skipGuide();
        GgzjLeaveJobTest.openStagesMap();
        fight();
        JobHarness.tapRect(DrawHelper.buttonRect(0, 1));
        JobHarness.until("the banner to go on", 3000, () -> CityBattleScreen.bannerState == 1);
        JobHarness.tapRect(CityBattleScreen.bannerRect);
        JobHarness.until("the second stage", 5000, () -> CityBattleScreen.currentPage == 1
                && CityBattleScreen.boxInfoStage == 1);

        assertTrue(fight().startsWith("defeated at stage 2"), CityBattleScreen.itemName);
        assertEquals(90, PageMain.getStatus());
        JobHarness.runFor(1500);
        Object role = JobHarness.serverRole("ggzjlost");
        assertEquals(1, JobHarness.field(role, "ggzjStage"));
        assertEquals(1, CityBattleScreen.currentPage);
        assertEquals(1, CityBattleScreen.boxInfoStage);
        assertEquals(9, CityBattleScreen.dailyLimit);

        assertTrue(fight().startsWith("defeated at stage 2"), CityBattleScreen.itemName);
        JobHarness.runFor(1500);
        GgzjLeaveJobTest.tapBadge();
        JobHarness.until("back on the mansion", 5000, () -> PageMain.getStatus() == 75);
    }
}
