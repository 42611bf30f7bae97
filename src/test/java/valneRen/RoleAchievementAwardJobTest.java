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
 * A player who has reached grade 5 (set on the server: a new role has grade 1) opens his first
 * achievement, Rising lord, on the role page's achievements tab, its title's view (查看) and back, and takes its award (12679): the
 * server pays its 5 gold, the page says so and marks the achievement taken, and the role page's gold
 * shows the 5 at once; after the message, the offices tab opens on its tap.
 */
class RoleAchievementAwardJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the achievements tab: opens achievement k (reached) and takes its award; closes the message. */
    static void takeAward(int k) {
        RoleAchievementDetailJobTest.openAchievement(k);
        JobHarness.tapGroupButton("AchireceiveCom", "MineCall");
        JobHarness.until("the award's message", 5000, () -> DrawHelper.dialogShowing);
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerTakesTheAwardOfAReachedAchievement() {
        JobHarness.newPlayer("award1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("award1");
        JobHarness.setField(role, "grade", (byte) 5);
        RoleAchievementDetailJobTest.openAchievements();
        assertEquals(2, RolePanel.achieveStates[0][0], "reached, its award not taken");
        long gold = (Long) JobHarness.field(role, "gold");

        // its 查看: the title it brings, not held yet (no activation offered); the view's return goes back to the list
        // and asks the server nothing (an activation would answer "that title is not earned")
        RoleAchievementDetailJobTest.openAchievement(0);
        JobHarness.tapGroupButton("AchireceiveCom", "RecieveName");
        JobHarness.until("the title's view", 5000, () -> RolePanel.viewMode == 2 && !DrawHelper.waiting
                && ButtonDrawer.getButtonX("achirecivereturn", "RescieveReturn") > 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("achirecivereturn", "RescieveReturn");
        JobHarness.until("back on the list", 3000, () -> RolePanel.achieveMode == 1);
        JobHarness.runFor(500);
        assertTrue(!DrawHelper.dialogShowing, "a box: " + DrawHelper.messageText);

        RoleAchievementDetailJobTest.openAchievement(0);
        assertTrue(ButtonDrawer.getButtonX("AchireceiveCom", "MineCall") > 0, "the award is offered");
        JobHarness.tapGroupButton("AchireceiveCom", "MineCall");
        JobHarness.until("the award's message", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(gold + 5, (long) (Long) JobHarness.field(role, "gold"));
        // the role page's gold box (CityBattleScreen.gold) shows the award at once
        assertEquals(gold + 5, CityBattleScreen.gold, "the role page's gold");
        assertEquals(3, RolePanel.achieveStates[0][0]);
        assertEquals(1, RolePanel.achieveMode);

        // the message's 确定, the Info tab, then the offices tab where the shared return's area lies over it: it opens
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 0);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the info tab", 3000, () -> RolePanel.activeTab == 0);
        tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        JobHarness.tap(valneRen.game.GameDialogUi.iconRect[0] + 20, tab[1] + tab[3] / 2);
        JobHarness.until("the offices tab", 3000, () -> RolePanel.activeTab == 5
                && app.house.AwardPanel.ministryIds != null);
        JobHarness.runFor(300);
        assertEquals(75, PageMain.getStatus());
    }
}
