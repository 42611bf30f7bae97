package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GeneralPanel;
import valneRen.game.TopListPage;

/**
 * The rankings' generals tab: a new player taps a general's row, its card opens; its Back closes
 * it, and once the rankings are left the fief page shows the city, not that card again.
 */
class RankingsGeneralCardJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theCardClosedStaysClosed() throws Exception {
        JobHarness.newPlayer("gencard1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 1);
        JobHarness.until("the role ranking", 5000, () -> TopListPage.currentTab == 0);
        RankingsKindsJobTest.tapTab("toplist", 1);
        JobHarness.until("the generals' rows", 5000, () -> TopListPage.currentTab == 1
                && GameUtil.getItemCount(TopListPage.generalListName) > 0);
        JobHarness.runFor(300);
        int[] r = CityBattleScreen.getTabIndexArray(TopListPage.generalListName);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + CityBattleScreen.getSlotOffset(TopListPage.generalListName, 0) - r[4] + 20);
        JobHarness.until("the general's card", 5000, () -> TopListPage.state == 3);
        JobHarness.runFor(300);
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "backRect"));
        JobHarness.until("the generals' rows again", 3000, () -> TopListPage.state == 1);
        RankingsAgainJobTest.leaveRankings();
        JobHarness.runFor(500);
        assertFalse(FiefMapPage.recruitShown, "the general's card over the fief page");
    }
}
