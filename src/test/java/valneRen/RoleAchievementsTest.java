package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.RolePanel;

/**
 * On the role info page the player taps the achievements tab: the tab lays out the achievement
 * page (not another tab's), asks for the first group's list (12672) and shows it, the values and
 * targets of each achievement with it.
 */
class RoleAchievementsTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void achievementsTabListsTheFirstGroup() {
        JobHarness.newPlayer("achieve1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1);

        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 3);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        assertEquals(3, RolePanel.activeTab);
        assertEquals(1, RolePanel.achieveMode);
        JobHarness.until("the first group's achievements", 5000, () -> RolePanel.achieveNames != null
                && RolePanel.achieveNames[0] != null);
        int n = RolePanel.achieveNames[0].length;
        assertTrue(n > 0);
        assertEquals(n, RolePanel.achievementValues_long[0].length);
        assertEquals(n, RolePanel.achievementExpires[0].length);
        // the header "成就达成: reached/all": none reached yet of all the server's achievements
        Object game = JobHarness.field(JobHarness.server, "game");
        int all = ((Object[]) JobHarness.field(JobHarness.field(game, "jobs"), "ACHIEVEMENTS")).length;
        assertEquals(all, RolePanel.achievementCountA);
        assertEquals(0, RolePanel.achievementCountB);
        JobHarness.runFor(500);
        assertEquals(75, PageMain.getStatus());
    }
}
