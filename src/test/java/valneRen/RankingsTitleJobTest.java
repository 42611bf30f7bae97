package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData.ButtonPanel;
import valneRen.game.TopListPage;

/**
 * The rankings' title strip names the ranking shown: the players' prestige ranking, then their
 * cities' ranking; back on prestige (its page already held) the title is prestige's again, and the
 * internal-affairs tab, which has no title of its own, shows none.
 */
class RankingsTitleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static String title() {
        return (String) JobHarness.field(ButtonPanel.class, "title");
    }

    @Test
    void titleFollowsTheTabShown() {
        JobHarness.newPlayer("ranktitle1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("prestige's title", 5000, () -> TopListPage.currentTab == 0 && "声望排名".equals(title()));

        RankingsKindsJobTest.tapTab("TopList_RoleInfo_Horizol", 3);
        JobHarness.until("the cities' title", 5000, () -> TopListPage.roleTab == 3 && "城池排名".equals(title()));
        RankingsKindsJobTest.tapTab("TopList_RoleInfo_Horizol", 0);
        JobHarness.until("prestige again", 3000, () -> TopListPage.roleTab == 0);
        JobHarness.runFor(300);
        assertEquals("声望排名", title());

        RankingsKindsJobTest.tapTab("toplist", 4);
        JobHarness.until("the internal affairs tab", 5000, () -> TopListPage.currentTab == 4);
        JobHarness.runFor(300);
        assertEquals("", title());
    }
}
