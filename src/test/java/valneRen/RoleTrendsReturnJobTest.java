package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * The role page's trends tab: a new player who skipped the guide opens Role, Info from the fief
 * page, the trends tab, its build queue list (a row for his fief), whose red Return (drawn over the
 * sixth tab) closes it back to the tab, the list again and the row (his fief's page, status 12);
 * its Fiefs popup's red Return and, from the row again, the back key lead to the role page, built
 * again on that tab, and the role page's return to the fief page, the page the role page was
 * opened from (the fief's page gives back the role page's own return).
 */
class RoleTrendsReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rolePageReturnsToTheFiefPageAfterATrendsRow() {
        JobHarness.newPlayer("trendret", "secret123");
        JobHarness.skipGuide();
        RoleInfoJobTest.openRoleInfo();
        JobHarness.runFor(500);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 1);
        JobHarness.tap(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
        JobHarness.until("the trends tab", 3000, () -> RolePanel.activeTab == 1);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("CmdList_Trends", "check_duilie");
        JobHarness.until("his fief's row", 3000, () -> CityBattleScreen.countFilledSlots("NewTrendsItemlist") == 1);
        JobHarness.runFor(500);
        int[] sixthTab = CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        JobHarness.tap(GameDialogUi.iconRect[0] + 20, sixthTab[1] + sixthTab[3] / 2);
        JobHarness.until("the list closed", 3000, () -> !RolePanel.commandsDirty);
        assertEquals(1, RolePanel.activeTab);
        assertEquals(75, PageMain.getStatus());
        JobHarness.tapGroupButton("CmdList_Trends", "check_duilie");
        JobHarness.until("the list again", 3000, () -> RolePanel.commandsDirty);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.findEntryByName("NewTrendsItemlist");
        JobHarness.tap(list[0] + 40, list[1] - list[4] + CityBattleScreen.getEntryOffset("NewTrendsItemlist", 0) + 30);
        JobHarness.until("his fief's page", 3000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(500);
        // its Fiefs popup (Switch) and the popup's red Return: the fief's page closes to the role page, built again
        JobHarness.tap(BuildPage.baseNameRect[0] + 5, BuildPage.baseNameRect[1] + BuildPage.baseNameRect[3] / 2);
        JobHarness.until("the Fiefs popup", 3000, () -> BuildPage.pendingAction == 1);
        JobHarness.runFor(500);
        JobHarness.tap(GameDialogUi.iconRect[0] + 20, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the role page's trends tab after the popup", 3000, () -> PageMain.getStatus() == 75
                && ButtonDrawer.getButtonX("CmdList_Trends", "check_duilie") > 0);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("CmdList_Trends", "check_duilie");
        JobHarness.until("the list once more", 3000, () -> RolePanel.commandsDirty);
        JobHarness.runFor(500);
        JobHarness.tap(list[0] + 40, list[1] - list[4] + CityBattleScreen.getEntryOffset("NewTrendsItemlist", 0) + 30);
        JobHarness.until("his fief's page again", 3000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(500);
        JobHarness.key(262144);
        JobHarness.until("the role page's trends tab", 3000, () -> PageMain.getStatus() == 75
                && ButtonDrawer.getButtonX("CmdList_Trends", "check_duilie") > 0);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
