package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.RolePanel;

/**
 * On the role page's achievements tab a new player taps his first achievement: its details come
 * from the server (12674): what it asks, how far he is (grade 1 of 5) and the title its award
 * brings; the detail's return button and its red Return (all of it) take him back to the list, the page's to the fief page.
 */
class RoleAchievementDetailJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Role, Info from the main menu, then the achievements tab with its first group listed. */
    static void openAchievements() {
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 3);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the first group's achievements", 5000, () -> RolePanel.achieveNames != null
                && RolePanel.achieveNames[0] != null);
    }

    /** On the achievements tab: taps the cell of achievement k of the first page; its details come up. */
    static void openAchievement(int k) {
        JobHarness.tapGroupButton("achievecomgroup", "achievecomgroupname" + k);
        JobHarness.until("the achievement's details", 5000, () -> RolePanel.achieveMode == 2
                && RolePanel.achievementTitles[0][k] != null);
        JobHarness.runFor(300);
    }

    @Test
    void playerReadsAnAchievementAndGoesBack() {
        JobHarness.newPlayer("detail1", "secret123");
        JobHarness.skipGuide();
        openAchievements();
        JobHarness.runFor(300);
        int before = shadedBesidePanel();

        openAchievement(0);
        assertEquals("Rising lord", RolePanel.achievementTitles[0][0]);
        assertEquals("reach 5", RolePanel.achievementSubtitles[0][0]);
        assertEquals(1, RolePanel.achievementValues[0][0]);
        assertEquals(5, RolePanel.achievementExpires[0][0]);
        assertEquals("Rising lord", RolePanel.achievementIcons[0][0]);
        assertEquals(0, RolePanel.achieveStates[0][0]);

        JobHarness.tapGroupButton("achirecivereturn", "RescieveReturn");
        JobHarness.until("back on the list", 3000, () -> RolePanel.achieveMode == 1);
        assertEquals(75, PageMain.getStatus());
        // the wait box's shade (every other pixel black) over the whole screen while the details came
        // is gone from the strips beside the panel: the fief page under it is drawn again
        JobHarness.runFor(300);
        assertTrue(shadedBesidePanel() <= before + 50, "shaded pixels beside the panel: " + shadedBesidePanel()
                + ", before the details: " + before);

        // the details' red Return (the shared return, 10541, over the sixth tab) goes back to the list as the detail's
        // return does, at the right end of its picture too, and opens no tab; the page's return then leaves the page
        for (int dx : new int[] {scriptAPI.baseAPI.BaseRes.getResWidth(10541, 0) - 5, 20}) {
            openAchievement(0);
            JobHarness.tap(valneRen.game.GameDialogUi.iconRect[0] + dx,
                    valneRen.game.GameDialogUi.iconRect[1] + scriptAPI.baseAPI.BaseRes.getResHeight(10541, 0) / 2);
            JobHarness.until("back on the list", 3000, () -> RolePanel.achieveMode == 1);
            JobHarness.runFor(300);
            assertEquals(75, PageMain.getStatus());
            assertEquals(3, RolePanel.activeTab);
        }
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }

    /** How many pixels of the strips left and right of the role panel (50 px each) are black. */
    static int shadedBesidePanel() {
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        int n = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < 45; x++) {
                n += (screen.getRGB(x, y) & 0xFFFFFF) == 0 ? 1 : 0;
                n += (screen.getRGB(screen.getWidth() - 1 - x, y) & 0xFFFFFF) == 0 ? 1 : 0;
            }
        }
        return n;
    }
}
