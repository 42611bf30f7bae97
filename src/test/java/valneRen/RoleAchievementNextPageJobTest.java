package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.RolePanel;

/**
 * A player with more achievements in a group than one page holds turns to the next page on the
 * achievements tab: page 2 stays and shows the achievements past the first page (its first cell
 * opens the first of them).
 */
class RoleAchievementNextPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerTurnsToTheNextPageOfAchievements() {
        // the server stand-in lists all its 22 achievements in the first group: two pages of it
        Object jobs = JobHarness.field(JobHarness.field(JobHarness.server, "game"), "jobs");
        Object[] all = (Object[]) JobHarness.field(jobs, "ACHIEVEMENTS");
        for (Object a : all) {
            JobHarness.setField(a, "group", 1);
        }
        JobHarness.newPlayer("achpage1", "secret123");
        JobHarness.skipGuide();
        RoleAchievementDetailJobTest.openAchievements();
        assertEquals(all.length, RolePanel.achieveNames[0].length);
        assertEquals(2, RolePanel.maxCount, "the achievements take two pages");
        int first = RolePanel.pageSize;

        JobHarness.tapGroupButton("roleachievepage", "ahieverightbutton");
        JobHarness.until("the second page", 3000, () -> RolePanel.currentPage == 2);
        JobHarness.runFor(300);
        assertEquals(2, RolePanel.currentPage, "the second page stays");
        assertEquals(all.length - first, RolePanel.itemCount, "the achievements left for it");
        JobHarness.tapGroupButton("achievecomgroup", "achievecomgroupname0");
        JobHarness.until("the details of the first achievement past the first page", 5000,
                () -> RolePanel.achieveMode == 2 && RolePanel.achievementTitles[0][first] != null);
        assertEquals(JobHarness.field(all[first], "name"), RolePanel.achievementTitles[0][first]);
    }
}
