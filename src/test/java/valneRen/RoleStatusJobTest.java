package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.RolePanel;

/**
 * A new player who skipped the guide opens Role, Status from the fief page's main menu: the role
 * page (status 75) comes up on its status tab, asks for the role's statuses (4416) and lists
 * them: a new role has one flag on, the new-hand protection, and the truce, not running, in two rows.
 */
class RoleStatusJobTest {

    /** The left soft key as the launcher hands it. */

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisStatusList() {
        JobHarness.newPlayer("status1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        assertEquals(75, PageMain.getStatus());
        JobHarness.until("the status tab", 3000, () -> RolePanel.activeTab == 2);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") > 0);
        assertEquals(1, RolePanel.commandTimes.length);
        assertEquals(-1, RolePanel.commandTimes[0]);
        assertTrue(RolePanel.enabledFlags[0]);
        assertEquals(1, RolePanel.claimableNames.length);
        assertEquals(2, CityBattleScreen.countFilledSlots("roleStatusList"));
        assertEquals("rolestatelal0drenation", RolePanel.roleKeys[0]);
        // the truce row reads "2、name(not open)" from the list's left: its text's last quarter is drawn
        // (it was drawn by the row's width taken as an anchor, right of the text's start: "标题未开启)" alone)
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.findEntryByName("roleStatusList");
        String row = "2、" + RolePanel.groupTitles[0] + "(" + CityBattleScreen.localize(1924, "di_标题未开启", null) + ")";
        int width = scriptAPI.baseAPI.BasePaint.getStringWidth(row);
        int top = list[1] + CityBattleScreen.getEntryOffset("roleStatusList", 1) - 2 - list[4];
        assertTrue(JobHarness.textPixels(valneRen.game.GameDialogUi.colors[2], list[0] + 5 + width * 3 / 4, top,
                width / 4, RolePanel.rowHeight + 3) > 10, "the truce row's end drawn");
    }
}
