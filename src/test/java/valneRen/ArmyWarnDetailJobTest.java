package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;
import valneRen.game.GameDialogUi;

/**
 * A rival's army marches on a new player's fief (put in the stand-in's state): on the army list's
 * warn tab, panel "all", its row's "details" (actionpop_warncheck) shows the march's facts: the
 * lord who sends it and its target (the stand-in sent the soldiers and the generals there), each
 * label on its own row beside its value (every label stood on the first row), and the box's
 * return closes it (its tap was read at the page's bottom button only).
 */
class ArmyWarnDetailJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("warnriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void detailsOfAnEnemyMarchShowItsLordAndTarget() {
        JobHarness.newPlayer("warndet1", "secret123");
        JobHarness.skipGuide();
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("warndet1"), "fiefs")).get(0);
        ArmyWarnPanelsJobTest.rivalMarchOnFief("warndet1", "warnriv");
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32);
        RankingsKindsJobTest.tapTab("menu", 2);
        JobHarness.until("the warn tab's march", 5000, () -> ArmyListPage.curTab == 2 && ArmyListPage.itemCount == 1);
        JobHarness.runFor(300);
        ArmyRowActionsJobTest.tapFirstRow();
        ArmyRowActionsJobTest.tapPopupItem("actionpop_warncheck");
        assertEquals(3, ArmyListPage.state);
        assertEquals("Rival", ArmyData.getFieldNumber(0, 0));
        assertEquals(JobHarness.field(fief, "name"), ArmyData.getFieldName(0, 0));
        JobHarness.runFor(300);
        // the last row's label (remaining time), in the label's grey
        int x0 = GameDialogUi.panelRect[0] + 10;
        int y0 = GameDialogUi.panelRect[4] + 10 + ArmyListPage.dialogX * 4;
        assertTrue(JobHarness.textPixels(13421772, x0, y0, 40, ArmyListPage.dialogX) > 0, "the last row's label");
        // the box's return closes it: the warn tab again
        JobHarness.tapRect(ArmyListPage.adjustInfoRect);
        JobHarness.until("the warn tab again", 3000, () -> ArmyListPage.state == 0);
    }
}
