/*
 * Drives a player's client through the generals page to return soldiers from his general to the
 * fief, then checks the client's numbers against the server's records. The harness starts once for
 * the class and stops after it. The test goes menu, general row, soldiers tab, send-back button,
 * count, confirm, in that order, waiting on the dialog and page values between steps.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player's general leads 5 of his 11 militia (AssignSoldiersJobTest's steps). On the generals
 * page, the soldiers tab, the first button beside the soldiers he leads sends soldiers back: the
 * player enters 2 and confirms; the general leads 3, the fief holds 8.
 */
class GeneralSendBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        // Set before JobHarness.start so the property is already in place when the harness starts.
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSendsSoldiersBackToTheFief() {
        JobHarness.newPlayer("sendback1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        // Tab index 2 is the soldiers tab.
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_2");
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME", "GENERAL_MANAGER_SLI_TOP_CMD_LIST_NAME_INDEX_0");
        assertEquals(15, GeneralManagerPage.pageState);
        JobHarness.text("generalCount", "2");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        // 5 led minus 2 sent back leaves 3.
        JobHarness.until("3 left with him", 3000, () -> GeneralManagerPage.itemValues[0] == 3);

        Object general = ((java.util.List<?>) JobHarness.field(JobHarness.serverRole("sendback1"), "generals")).get(0);
        assertEquals(3, JobHarness.field(general, "soldiers"));
        // 11 militia minus 5 assigned plus 2 returned gives 8, on the server and in the client's
        // count.
        assertEquals(8, TrainJobTest.serverSoldiers("sendback1", AssignSoldiersJobTest.MILITIA));
        assertEquals(8, GameUtil.getStageCount(0, AssignSoldiersJobTest.MILITIA));
    }
}
