package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;

/**
 * A player leaves the game from the fief page's main menu (System, Exit game): OK on the question
 * asks the host to end the program with status 0 (the engine stand-in's exit hook, swapped here).
 */
class ExitJobTest {

    /** The status exit was asked with, and the page status then (-1: not asked). */
    static int exitStatus = -1, pageAtExit = -1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        BaseUtil.onExit = status -> {
            exitStatus = status;
            pageAtExit = PageMain.getStatus();
        };
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerExitsTheGameFromTheMenu() {
        JobHarness.newPlayer("exit1", "secret123");
        JobHarness.skipGuide();
        JobHarness.menu(9, 7);
        JobHarness.until("the exit question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the exit asked", 3000, () -> exitStatus != -1);
        assertEquals(0, exitStatus);
        assertEquals(0, pageAtExit);
    }
}
