package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.CityHudScreen;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player follows the guide on his fief page: where it points at the small-screen HUD, the HUD's part is
 * drawn with its word (the page showed a lit blank spot): the side task panel's tab at each task's award (first
 * at stage 1, step 11), the generals button (stage 5, step 4), the attack button (stage 6, step 5).
 */
class GuideHudTargetsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theHudPartsTheGuidePointsAtAreDrawn() {
        JobHarness.newPlayer("guidehud1", "secret123");
        JobHarness.until("the guide's first page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 11);
        JobHarness.runFor(300);
        short[] t = NewHandGuide.targetRect;
        assertEquals(CityHudScreen.sideY - 5, t[1], "the guide points at the side tab");
        assertTrue(WorldMapHudButtonsJobTest.wordPixels(new short[] {t[0], (short) CityHudScreen.sideY, t[2], 30}) > 5,
                "the side tab's word is drawn");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 5 && NewHandGuide.soldierStep == 4);
        JobHarness.runFor(300);
        assertTrue(WorldMapHudButtonsJobTest.wordPixels(CityHudScreen.soldierRect) > 5, "the generals button's word is drawn");
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 6 && NewHandGuide.battleStep == 5);
        JobHarness.runFor(300);
        assertTrue(WorldMapHudButtonsJobTest.wordPixels(CityHudScreen.attackRect) > 5, "the attack button's word is drawn");
    }
}
