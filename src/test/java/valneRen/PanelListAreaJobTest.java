package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.GameData;
import valneRen.game.DrawHelper;

/**
 * A new player who skipped the guide opens the system page (status 80) with the fief page's third
 * side icon: its task list, which the page draws clipped to the list's rectangle, and its return
 * button lie inside the page panel it draws (DrawHelper's content area, not the whole screen).
 */
class PanelListAreaJobTest {

    static final int SIDE_ICON_3 = 1024;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theTaskListStaysInItsPanel() {
        JobHarness.newPlayer("panelarea1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.key(SIDE_ICON_3);
        JobHarness.until("the task list", 5000, () -> GameData.eventState == 1 && GameData.taskIdsCache != null);
        JobHarness.runFor(300);
        assertEquals(80, PageMain.getStatus());
        int left = DrawHelper.panelX;
        int right = DrawHelper.panelX + DrawHelper.panelWidth;
        assertTrue(left > 0 && right < DrawHelper.screenWidth, "the page panel is narrower than the screen");
        int[] list = CityBattleScreen.getTabIndexArray("systask");
        assertTrue(list[0] > left && list[0] + list[2] < right,
                "list " + list[0] + "+" + list[2] + " in panel " + left + ".." + right);
        short[] back = (short[]) JobHarness.field(GameData.class, "systemBackRect");
        assertTrue(back[0] > left && back[0] + back[2] < right,
                "return " + back[0] + "+" + back[2] + " in panel " + left + ".." + right);
    }
}
