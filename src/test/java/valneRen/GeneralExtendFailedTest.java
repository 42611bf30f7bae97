package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPage;

/**
 * The generals page's extend button asks for the general extend info, a request the tree has no
 * code for (GameData.requestGeneralExtend answers it at once as failed): the page says at once
 * that the request failed, with no loading box left up, and its list stays.
 */
class GeneralExtendFailedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theExtendButtonTellsTheRequestFailed() {
        JobHarness.newPlayer("extend1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
        JobHarness.until("the answer", 2000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(703, "di_\u63d0\u793a\u8bf7\u6c42\u5931\u8d25", null), DrawHelper.messageText);
        assertEquals(0, GeneralManagerPage.pageState, "back on the list");
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        assertEquals(false, DrawHelper.dialogShowing);
        assertEquals(1, GeneralManagerPage.getItemCount());
        assertEquals(78, PageMain.getStatus());
    }
}
