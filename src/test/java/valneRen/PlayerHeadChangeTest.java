package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.GameData;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A player changes his head on the role info page (as RoleInfoJobTest) and goes back to his fief page:
 * the head slot shows the new head at once, not the one the game login named.
 */
class PlayerHeadChangeTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void fiefPageShowsTheNewHead() throws Exception {
        JobHarness.newPlayer("head2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("roleInfoPanelCommandList", "changehead");
        JobHarness.until("the head picker", 5000, () -> RolePanel.displayMode == 5 && RolePanel.itemRects != null);
        // the second head of a player without VIP: resource 717 on the server
        short[] head = RolePanel.itemRects[1];
        JobHarness.tap(head[0] + head[2] / 2, head[1] + head[3] / 2);
        JobHarness.until("the server's message", 5000, () -> DrawHelper.dialogShowing);
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        short[] close = RolePanel.iconRect;
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the role info", 5000, () -> RolePanel.displayMode == 1);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }

        assertEquals(717, GameData.playerIconId);
        PlayerHeadJobTest.assertHeadSlot((short) 717);
    }
}
