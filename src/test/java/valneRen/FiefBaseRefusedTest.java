package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * The base (a role's first fief) is never moved, renamed or given up: on its city page the three
 * buttons only say so, and nothing is asked of the server.
 */
class FiefBaseRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps a button of the city page's first tab; its tip, closed. */
    private static String tipOf(int[] b) {
        JobHarness.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
        JobHarness.until("the tip", 3000, () -> DrawHelper.dialogShowing);
        String text = DrawHelper.messageText;
        JobHarness.closeMessage();
        return text;
    }

    @Test
    void theBaseIsNotMovedRenamedOrGivenUp() {
        JobHarness.newPlayer("fiefbase1", "secret123");
        JobHarness.skipGuide();
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(500);
        assertEquals(0, BuildPage.pageOffset2);
        assertEquals(CityBattleScreen.localize(705, "di_\u63d0\u793a\u57fa\u5730\u8fc1\u5c01", null),
                tipOf(BuildPage.bottomSecondButton));
        assertEquals(CityBattleScreen.localize(706, "di_\u63d0\u793a\u57fa\u5730\u6539\u540d", null),
                tipOf(BuildPage.bottomThirdButton));
        assertEquals(CityBattleScreen.localize(707, "di_\u63d0\u793a\u57fa\u5730\u653e\u5f03", null),
                tipOf(BuildPage.bottomRightButton));
        assertEquals(0, BuildPage.pendingAction);
        assertEquals(1, ((List<?>) JobHarness.field(JobHarness.serverRole("fiefbase1"), "fiefs")).size());
    }
}
