package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * A new player who cleared the GGZJ stages opens the rankings, their GGZJ tab, and taps his own row:
 * his role page opens, as a row of the other tabs does. The tab's update counted its rows with
 * getItemCount, which counted a command group of the list's name: none, so the focus sat on the
 * return and the tap closed the rankings.
 */
class RankingsGgzjRowTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void ownRowOpensRolePage() {
        JobHarness.newPlayer("ggzjrow1", "secret123");
        JobHarness.skipGuide();
        JobHarness.setField(JobHarness.serverRole("ggzjrow1"), "ggzjBest", 60000L);
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 5);
        JobHarness.until("his row", 5000, () -> TopListPage.currentTab == 5 && GameUtil.countItems(TopListPage.armyKey) == 1);
        int[] list = CityBattleScreen.getTabIndexArray(TopListPage.armyKey);
        JobHarness.tap(list[0] + 20, list[1] + CityBattleScreen.getSlotOffset(TopListPage.armyKey, 0) + 10);
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75);
        assertEquals(7, TopListPage.state);
    }
}
