package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A player of grade 5 (set on the server) takes the award of Rising lord on the achievements tab,
 * leaves the role page and opens it again (the page keeps the titles it loaded until then): on the
 * titles tab that title is lit; he opens it and activates it (12676): he wears it, on the server too,
 * and the info tab's title button tells what it is.
 */
class RoleTitleActivateJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerWearsTheTitleOfHisAchievement() {
        JobHarness.newPlayer("wear1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("wear1");
        JobHarness.setField(role, "grade", (byte) 5);
        RoleAchievementDetailJobTest.openAchievements();
        RoleAchievementAwardJobTest.takeAward(0);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the main menu is still open where it was left: the back key closes it level by level
        for (int i = 0; i < 3 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }

        RoleTitlesJobTest.openTitles();
        assertTrue(RolePanel.comGroupEnabled[0]);
        assertEquals(1, RolePanel.completedCount);
        JobHarness.tapGroupButton("callcomgroup", "callcomgroupname0");
        JobHarness.until("the title's view", 3000, () -> RolePanel.callMode == 1
                && ButtonDrawer.getButtonX("achirecivereturn", "relive") > 0);
        JobHarness.tapGroupButton("achirecivereturn", "relive");
        JobHarness.until("the title worn", 8000, () -> "Rising lord".equals(RolePanel.currentTitle));
        assertEquals(2001L, (long) (Long) JobHarness.field(role, "activeTitle"));
        JobHarness.until("its message", 3000, () -> DrawHelper.dialogShowing);
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);

        // back on the info tab, its title button tells what the title worn is
        JobHarness.tapGroupButton("achirecivereturn", "RescieveReturn");
        JobHarness.until("back on the titles", 3000, () -> RolePanel.callMode == 0);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 0);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the info tab", 3000, () -> RolePanel.activeTab == 0
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "infocall") > 0);
        JobHarness.tapGroupButton("roleInfoPanelCommandList", "infocall");
        JobHarness.until("the title's description", 3000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.messageText.contains("a lord who reached: Rising lord"), DrawHelper.messageText);
    }
}
