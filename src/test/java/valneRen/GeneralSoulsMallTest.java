package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player, who holds no general soul, starts a grow-up of his general (as in
 * GeneralGrowNoSoulTest) and says yes to going to the mall for souls: the purchase page of the
 * soul (item 286) asks the server for its goods (4352); the server sells the soul (the prop table's
 * kind 4, the mall's Other), so the page opens the good's buy panel, over the generals page, the
 * soul's stock unlimited (no stock limit here).
 */
class GeneralSoulsMallTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void yesToTheMallPromptOpensTheSoulsPurchasePage() {
        JobHarness.newPlayer("soul1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_3");
        JobHarness.runFor(300);
        // the generals page's list column, left of where the purchase page stands (x 170..630)
        int[] page = BasePaint.getScreen().getRGB(60, 100, 100, 300, null, 0, 100);
        JobHarness.tapGroupButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3");
        JobHarness.until("the mall question", 5000, () -> DrawHelper.dialogShowing);

        JobHarness.closeMessage();
        JobHarness.until("the souls' goods", 5000, () -> BuildPage.buildIds != null);
        assertEquals(286, BuildPage.selectedProp);
        assertEquals(1, BuildPage.buildIds.length, "the soul's good");
        assertEquals(2, BuildPage.mallState, "its buy panel");
        assertTrue(GeneralManagerPage.isSpecialMode && GeneralManagerPage.isAnimating, "the purchase page");
        JobHarness.runFor(300);
        assertTrue(GeneralManagerPage.isSpecialMode && GeneralManagerPage.isAnimating, "the purchase page stays");
        assertTrue(BuildPage.remainTimes[0] < 0, "the soul's stock reads unlimited (无限量), not 库存0");
        int[] under = BasePaint.getScreen().getRGB(60, 100, 100, 300, null, 0, 100);
        int same = 0;
        for (int i = 0; i < page.length; i++) {
            same += page[i] == under[i] ? 1 : 0;
        }
        assertTrue(same > page.length * 9 / 10, "the purchase page over the generals page: " + same + " of " + page.length);

        assertEquals(78, PageMain.getStatus());
    }
}
