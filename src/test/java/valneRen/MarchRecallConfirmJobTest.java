package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ArmyListPage;
import valneRen.game.GameDialogUi;

/**
 * A new player's march, in the army list, its details: the recall button asks to confirm (the
 * march page's mode 3) and the box with its question is drawn over the page, the text in the
 * boxes' colour (8321219).
 */
class MarchRecallConfirmJobTest {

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
    void playerSeesTheRecallConfirm() {
        JobHarness.newPlayer("recallbox1", "secret123");
        JobHarness.skipGuide();
        ArmyRecallJobTest.sendMarch(5);
        ArmyRecallJobTest.backToFief();
        ArmyRecallJobTest.openArmyList();
        short[] rows = ArmyListPage.listRect;
        JobHarness.tap(rows[0] + 20, rows[1] + ArmyListPage.rowGap + ArmyListPage.rowHeight / 2);
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_expcheck");
        JobHarness.tap(GameDialogUi.panelRect[0] + 10, GameDialogUi.bottomY + 10);
        assertEquals(3, ArmyListPage.actionMode);
        JobHarness.runFor(300);
        assertTrue(WoundedDismissConfirmJobTest.boxTextDrawn(), "the confirm's question");
    }
}
