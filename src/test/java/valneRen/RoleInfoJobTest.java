package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A new player who skipped the guide opens Role, Info from the fief page's main menu, opens
 * the head picker from the head, taps a head: the server changes it (request 4425), the page
 * shows the new head, the picker's close icon takes the player back to the role info and its
 * return button back to the fief page.
 */
class RoleInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Role, Info from the main menu; the role info page comes up on its info tab. */
    static void openRoleInfo() {
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "changehead") > 0);
    }

    /** Closes the one-button message shown. */
    private static void closeTip() {
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerChangesHisHeadOnTheRoleInfoPage() {
        JobHarness.newPlayer("role1", "secret123");
        JobHarness.skipGuide();
        openRoleInfo();
        short before = RoleData.flagBits;

        JobHarness.tapGroupButton("roleInfoPanelCommandList", "changehead");
        JobHarness.until("the head picker", 5000, () -> RolePanel.displayMode == 5 && RolePanel.itemRects != null);
        // the second head of a player without VIP: head code 5, resource 717 on the server; the third
        // (code 6, 718) when the role was created with that head
        int pick = before == 717 ? 2 : 1;
        short[] head = RolePanel.itemRects[pick];
        JobHarness.tap(head[0] + head[2] / 2, head[1] + head[3] / 2);
        JobHarness.until("the head changed", 5000, () -> RoleData.flagBits != before);
        assertEquals(pick == 1 ? 717 : 718, RoleData.flagBits);

        JobHarness.until("the server's message", 5000, () -> DrawHelper.dialogShowing);
        closeTip();
        short[] close = RolePanel.iconRect;
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the role info", 5000, () -> RolePanel.displayMode == 1);
        assertEquals(75, PageMain.getStatus());

        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
