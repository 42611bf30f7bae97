package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * The achievements tab's second group button lists that group (12672 group 2); the details of its
 * first achievement are that group's (First blood, none won of 1), drawn from that group's tables.
 * Chosen again after another tab, the group's seven cells stand where they stood (two rows); the
 * first group chosen after it opens a cell's details on a tap.
 */
class RoleAchievementGroupTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void secondGroupsAchievementShowsItsOwnDetails() {
        JobHarness.newPlayer("group1", "secret123");
        JobHarness.skipGuide();
        RoleAchievementDetailJobTest.openAchievements();

        JobHarness.tapGroupButton("roleachievecommand", "mathHome");
        JobHarness.until("the second group", 5000, () -> RolePanel.achieveNames[1] != null);
        JobHarness.runFor(300);
        assertEquals(1, RolePanel.achieveGroup);
        assertEquals("First blood", RolePanel.achieveNames[1][0]);
        short[][] cells = ButtonDrawer.getRects("achievefamily");

        JobHarness.tapGroupButton("achievefamily", "achievefamilyname0");
        JobHarness.until("its details", 5000, () -> RolePanel.achieveMode == 2
                && RolePanel.achievementTitles[1][0] != null);
        JobHarness.runFor(500);
        assertEquals("First blood", RolePanel.achievementTitles[1][0]);
        assertEquals(0, RolePanel.achievementValues[1][0]);
        assertEquals(1, RolePanel.achievementExpires[1][0]);
        assertEquals(75, PageMain.getStatus());
        assertEquals(2, RolePanel.achieveMode);

        JobHarness.tapGroupButton("achirecivereturn", "RescieveReturn");
        JobHarness.until("back on the list", 3000, () -> RolePanel.achieveMode == 1);
        for (int k : new int[] {4, 3}) {
            int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", k);
            JobHarness.tap(tab[0] + 4, tab[1] + 4);
            JobHarness.runFor(500);
        }
        JobHarness.tapGroupButton("roleachievecommand", "mathHome");
        JobHarness.runFor(500);
        assertArrayEquals(cells, ButtonDrawer.getRects("achievefamily"));

        // back to the first group (the second group's press hid its grid): a cell opens its details
        JobHarness.tapGroupButton("roleachievecommand", "repairBody");
        JobHarness.runFor(500);
        RoleAchievementDetailJobTest.openAchievement(0);
    }
}
