package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.LoginScreen;
import valneRen.gameHD.NewHandGuide;

/**
 * A returning player who skipped the new-hand guide on another client (the server keeps stage 6,
 * request 12585) enters the game on a client with no guide record of his role: the guide does not
 * start again, and the server's stage stays (the game login's reply carries it: savedStage).
 */
class GuideServerStageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("guide2", "secret123");
        ReturningPlayerJobTest.makeRole("guide2", "Skipper");
        JobHarness.setField(JobHarness.serverRole("guide2"), "guideStage", 6);
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void guideSkippedElsewhereDoesNotStartAgain() {
        ReturningPlayerJobTest.toAccountPage("guide2", "secret123");
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(1000);
        assertFalse(NewHandGuide.guideActive);
        assertTrue(NewHandGuide.guideFinished);
        assertEquals(6, JobHarness.field(JobHarness.serverRole("guide2"), "guideStage"));
    }
}
