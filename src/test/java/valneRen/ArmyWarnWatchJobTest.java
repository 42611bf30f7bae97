package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ArmyListPage;
import valneRen.game.DrawHelper;
import valneRen.game.SocialPage;

/**
 * A rival's army marches on a new player's fief (ArmyWarnPanelsJobTest's state). On the army list's warn
 * tab, panel "opponents", the row's details (warncheck) and its watch button (关注来犯): the watch is
 * sent for the army's target, the stand-in keeps it and answers with a tip, and once the tip is closed
 * the page is back on the army's details (it stood under its mask for good: the answer was awaited in
 * watchState, which nothing set).
 */
class ArmyWarnWatchJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("watchriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerWatchesAnIncomingArmy() {
        JobHarness.newPlayer("watch1", "secret123");
        JobHarness.skipGuide();
        ArmyWarnPanelsJobTest.rivalMarchOnFief("watch1", "watchriv");
        JobHarness.runFor(500);
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32);
        JobHarness.runFor(500);
        RankingsKindsJobTest.tapTab("menu", 2);
        JobHarness.until("the warn tab", 3000, () -> ArmyListPage.curTab == 2 && ArmyListPage.itemCount == 1);
        ArmyWarnPanelsJobTest.tapPanel("warnInsideDuishou", 1);
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_warncheck");
        assertEquals(3, ArmyListPage.state);
        JobHarness.runFor(300);
        JobHarness.tapRect(ArmyListPage.adjustButtonRect);
        JobHarness.until("the watch's answer", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.waiting);
        // the stand-in keeps the watched target (the row's name), the tip says so
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("watch1"), "fiefs")).get(0);
        assertEquals(List.of(JobHarness.field(fief, "name")), JobHarness.field(JobHarness.serverRole("watch1"), "watched"));
        assertEquals(1, SocialPage.onlineState);
        JobHarness.closeMessage();
        JobHarness.until("back on the army's details", 3000, () -> ArmyListPage.attackFlag == 0 && !DrawHelper.dialogShowing);
        assertEquals(3, ArmyListPage.state);
    }
}
