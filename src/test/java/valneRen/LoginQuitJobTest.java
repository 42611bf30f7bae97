package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * A player leaves from the login page: Quit, then OK on the exit question asks the host to end the
 * program (the engine stand-in's exit hook, swapped here).
 */
class LoginQuitJobTest {

    static int exitStatus = -1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        BaseUtil.onExit = status -> exitStatus = status;
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void quitOnTheLoginPageEndsTheProgram() {
        JobHarness.toLoginPage();
        JobHarness.choose(LoginScreen.loginListKey, 8);
        JobHarness.until("the exit question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the exit asked", 3000, () -> exitStatus != -1);
        assertEquals(0, exitStatus);
    }
}
