package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.game.BattleInfoPage;

/**
 * A new player opens Battle -> grab city: the city list is asked for once (6414), not again each
 * frame while its answer is on its way (the client's send queue holds one such request at most).
 */
class GrabCityListAskedOnceJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The requests for the city list (6414) in the client's send queue, sent or not. */
    static int cityListAsks() {
        int n = 0;
        for (int i = 0; i < CityBattleScreen.registeredCount; i++) {
            if (CityBattleScreen.pendingIds[i] == 6414) {
                n++;
            }
        }
        return n;
    }

    @Test
    void cityListAskedOnce() {
        JobHarness.newPlayer("grabonce1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 2);
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        // the OK key as JobHarness.key presses it, the list's frames counted from its release
        BaseInput.keyPressed(JobHarness.KEY_OK);
        JobHarness.frame();
        BaseInput.keyReleased(JobHarness.KEY_OK);
        int[] most = {0};
        JobHarness.until("the grab-city list (6414)", 5000, () -> {
            most[0] = Math.max(most[0], cityListAsks());
            return BattleInfoPage.pageMode == 5 && BattleInfoPage.cityNames != null && cityListAsks() == 0;
        });
        assertEquals(1, most[0], "city list requests queued at once");
    }
}
