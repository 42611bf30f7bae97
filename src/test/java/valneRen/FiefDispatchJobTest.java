package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;

/**
 * A new player whose general leads militia opens a second fief, and on its city page's garrison tab
 * taps dispatch (派遣: BuildPage.onConfirmAction, a type-6 expedition to this fief): his first fief,
 * its general, the info step titled with the second fief's name (it read "null"), sent (5408/5410
 * type 6: the stand-in marches him there to stay). The march's menu closed, the flow goes to the
 * world map (countFormations), in its plain mode (it ran the fief apply's answer it was left on and
 * went back into the fief).
 */
class FiefDispatchJobTest {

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
    void playerDispatchesHisGeneralToGarrisonHisSecondFief() {
        JobHarness.newPlayer("fiefsend1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        FiefAbandonJobTest.openSecondFief();
        Object role = JobHarness.serverRole("fiefsend1");
        Object second = ((List<?>) JobHarness.field(role, "fiefs")).get(1);
        // the second fief's city page, its garrison tab, its dispatch button
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(300);
        int i = CityBattleScreen.indexOfName("fTab");
        JobHarness.tap(CityBattleScreen.offsets[i][5] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, 5) / 2,
                CityBattleScreen.slotCoords[i][1] - 1 + CityBattleScreen.getTabItemHeight(i, 5) / 2);
        JobHarness.until("the garrison tab", 5000, () -> BuildPage.pageIndex == 5 && BuildPage.pendingAction == 0);
        JobHarness.runFor(300);
        JobHarness.tap(BuildPage.slotLevels[0] + 5, BuildPage.slotLevels[1] + 5);
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        DungeonJoinTeamJobTest.sendFirstGeneral();
        assertTrue(AttackPanel.titleText2.contains((String) JobHarness.field(second, "name")), AttackPanel.titleText2);
        JobHarness.until("the march", 5000, () -> marches.size() == 1);
        assertEquals(JobHarness.field(second, "id"), JobHarness.field(marches.get(0), "targetId"));
        JobHarness.closeMessage();
        // a loaded machine may still be settling the menu, whose frame then reads no tap: tap again
        for (int k = 0; k < 3 && PageMain.getStatus() != 6; k++) {
            JobHarness.tapRect(AttackPanel.expedMenuSizes);
            JobHarness.runFor(2000);
        }
        JobHarness.until("the world map", 5000, () -> PageMain.getStatus() == 6 && BuildPage.pendingAction == 0);
        JobHarness.runFor(500);
        assertEquals(6, PageMain.getStatus());
        assertEquals(0, CityMap.gameMode);
    }
}
