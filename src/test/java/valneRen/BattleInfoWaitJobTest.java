package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.DrawMath;
import valneRen.game.BattleInfoPage;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;

/**
 * A new player who skipped the guide taps the battle info button of the fief page's toolbar (its
 * fifth icon): the page opens with its loading box ("di_联网信息加载"), which the hurdles' state
 * (6404) closes; the same box and reply serve Battle -> campaign, hurdles and grab city. That
 * answer then brings the hurdle table (6402).
 */
class BattleInfoWaitJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps icon i of the fief page's toolbar. */
    private static void tapToolbar(int i) {
        int w = CityMap.toolbarIconW;
        JobHarness.tap(DrawMath.stride(CityMap.toolbarGap, w, i, CityMap.toolbarX) + w / 2,
                CityMap.toolbarY + CityMap.toolbarIconH / 2);
    }

    @Test
    void theLoadingBoxEndsWithTheReply() {
        JobHarness.newPlayer("battlewait1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        tapToolbar(4);
        JobHarness.until("the battle info page", 3000, () -> PageMain.getStatus() == 60);
        JobHarness.until("the hurdles' state (6404)", 5000, () -> BattleInfoPage.attemptCount != -1);
        JobHarness.until("the loading box closed", 1000, () -> !DrawHelper.isWaiting());
        // with no hurdle table yet the stage info's answer asks for it (6402), not for itself again
        JobHarness.until("the hurdle table (6402)", 5000, () -> BattleInfoPage.cityAreaCoords != null);
    }
}
