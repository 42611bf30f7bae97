package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.NewHandGuide;

/**
 * A new player on the fief page plays the new-hand guide as it points: the talk of stage 1, the
 * farm built on the cell it marks and its reward, then stage 2 up to the building menu of the
 * cavalry camp.
 */
class GuideJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerPlaysTheGuideThroughTheCavalryCamp() {
        JobHarness.newPlayer("guide1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        assertEquals(19, JobHarness.playGuide(19), JobHarness.guideState());
        assertTrue(NewHandGuide.guideActive);
        assertEquals(2, NewHandGuide.mainStage);
        assertEquals(10, NewHandGuide.cityStep);
        assertEquals(9, PageMain.getStatus());
    }
}
