package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseExt;

/**
 * The web form (platform form 3): its start-up waits for the engine's resource packs (sc/loading.sc,
 * sc/login.sc, sc/fiefScene.sc) before the login pages; a new user then registers, logs in, makes his
 * role and enters the game.
 */
class WebFormJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theWebFormLogsInAndEntersTheGame() {
        assertEquals(3, BaseExt.getCurPatForm());
        JobHarness.newPlayer("web1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
    }
}
