package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player plays the new-hand guide on into stage 3 (military): the talk, the cavalry camp
 * tapped, and the camp's own page with its soldier list opened where the guide points next.
 */
class GuideMilitaryJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerOpensTheCavalryCampInStageThree() {
        JobHarness.newPlayer("guide3", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        assertEquals(22, JobHarness.playGuide(22), JobHarness.guideState());
        assertEquals(3, NewHandGuide.mainStage);
        assertEquals(3, NewHandGuide.militaryStep);
        // The camp's page (a cavalry barracks, building type 8) is open with its soldier list.
        assertEquals(8, BuildPage.buildTab);
        assertNotNull(CityBattleScreen.getTabIndexArray("militay"));
        assertEquals(9, PageMain.getStatus());
    }
}
