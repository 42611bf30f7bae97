package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TopListPage;

/**
 * Role, Status (the role page's third tab, the new-hand protection and the truce): its Ranking opens
 * the rankings on the role ranking's rows, as the info tab's does, and their back button leaves them
 * for the fief page.
 */
class RoleStatusRankingsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rankingsFromTheStatusTab() {
        JobHarness.newPlayer("statusrank1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") == 2);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdpaihang");
        JobHarness.until("the role ranking's rows", 5000, () -> PageMain.getStatus() == 34
                && TopListPage.currentTab == 0 && GameUtil.getItemCount(TopListPage.roleListName) == 1);
        RankingsAgainJobTest.leaveRankings();
    }
}
