package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattlePage;

/**
 * The leader of a dungeon team (DungeonCreateJobTest's steps) taps a member's column: the member
 * page (copyMode 4) shows one tab a member on the bottom row (BattlePage.drawSelectList) and, at
 * the row's right clear of the tabs, the page's own buttons (copyKey: info, return); its return
 * brings the team page back.
 */
class DungeonMemberTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void memberPageReturnsWhileTabsShow() throws Exception {
        JobHarness.newPlayer("tabs1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        DungeonCreateJobTest.openTeam();
        JobHarness.runFor(300);
        JobHarness.tapRect(BattlePage.barRect);
        JobHarness.until("the member page", 3000, () -> BattlePage.copyMode == 4);
        JobHarness.runFor(300);
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title tab's word");
        assertTrue(CityBattleScreen.findIdByPair(BattlePage.detailCom, BattlePage.detailCom + "0") > 0);
        JobHarness.tapItem(BattlePage.copyKey, "copymember_return");
        JobHarness.until("the team page", 3000, () -> BattlePage.copyMode == 1);
        assertEquals(2, BattlePage.localRole);
    }
}
