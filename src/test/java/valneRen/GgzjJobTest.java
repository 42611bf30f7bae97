package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * The pass-the-stages map (GGZJ): a new player who skipped the guide opens the commander mansion
 * (Role, Info, the mansion's tab) and taps its stages-map button. The map's cells come from the
 * server (25616), the player stands on the first stage and its box offers the fight; he fights it
 * (25618), wins (a new player's general beats stage 1), closes the reward and taps the banner to go
 * on (25617): his general walks to the second cell, whose box offers its fight.
 */
class GgzjJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerWinsTheFirstStageAndGoesOn() {
        JobHarness.newPlayer("ggzj1", "secret123");
        JobHarness.skipGuide();
        // the mansion's stages-map button
        GgzjLeaveJobTest.openStagesMap();
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 99}, CityBattleScreen.cityScores);
        assertEquals(0, CityBattleScreen.currentPage);
        assertEquals(10, CityBattleScreen.dailyLimit);

        // the first stage's box: its fight, won, and the reward shown
        JobHarness.tapRect(CityBattleScreen.boxInfoButtonRects[0]);
        JobHarness.until("the stage won", 5000, () -> CityBattleScreen.count == 3 && DrawHelper.hasDialog());
        assertEquals(1, JobHarness.field(JobHarness.serverRole("ggzj1"), "ggzjStage"));
        JobHarness.tapRect(DrawHelper.buttonRect(0, 1));
        JobHarness.until("the banner to go on", 3000, () -> CityBattleScreen.bannerState == 1);
        assertEquals(9, CityBattleScreen.dailyLimit);

        // go on: the general walks to the second cell and its box comes up
        JobHarness.tapRect(CityBattleScreen.bannerRect);
        JobHarness.until("the second stage", 5000, () -> CityBattleScreen.currentPage == 1
                && CityBattleScreen.boxInfoStage == 1);
        assertEquals(0, CityBattleScreen.attackMode);
        assertEquals(90, PageMain.getStatus());
    }
}
