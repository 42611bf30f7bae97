package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.GameData;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A new player opens the titles tab of his role page and taps its rules button (callRule): the
 * passport's rules text (kind 31) comes and shows in a box; the tab stays.
 */
class RoleTitleRulesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rulesButtonShowsTheTitlesRules() {
        JobHarness.newPlayer("rules1", "secret123");
        JobHarness.skipGuide();
        RoleTitlesJobTest.openTitles();
        JobHarness.tapGroupButton("callcomlist", "callRule");
        JobHarness.until("the rules", 5000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.message.startsWith("Titles:"), DrawHelper.message);
        assertEquals(DrawHelper.message, GameData.activityInfo);
        JobHarness.closeMessage();
        JobHarness.runFor(300);
        assertEquals(4, RolePanel.activeTab);
        assertEquals(0, RolePanel.callMode);
    }
}
