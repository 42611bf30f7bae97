package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * The servers come to take only a newer client (the stand-in's setting): a player logging in again picks
 * the server, is asked to update (its cancel reading 取消) and agrees: the client asks the row's update service for the newer
 * client, which this machine does not have, and tells so.
 */
class ClientUpdateJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theUpdateIsAskedOfTheRowsService() throws Exception {
        JobHarness.newPlayer("update1", "secret123");
        JobHarness.skipGuide();
        System.setProperty("server.minClient", String.valueOf(CityBattleScreen.getVersionNum() + 1));
        JobHarness.backToLoginPage();
        JobHarness.text("account", "update1");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        JobHarness.key(0x40000);
        JobHarness.until("the server rows", 5000, () -> valneRen.game.GameData.GameUtil.getRowCount("LoginPartition") > 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the update question", 5000, () -> LoginFlow.activeIndex == 29);
        // its cancel (1723, beside 1729's 确定) reads its word
        JobHarness.runFor(100);
        int[] cancel = DrawHelper.popupButtonRect(1);
        MallRechargeWordJobTest.assertOneWord(cancel[0], cancel[1], cancel[2], 32, 1723);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the service's answer", 10000, () -> DrawHelper.tipShowing);
        assertEquals(CityBattleScreen.localize(1529, "di_\u63d0\u793a\u66f4\u5740\u5931\u8d25", null),
                JobHarness.field(DrawHelper.class, "tipText"));
        assertEquals(4, PageMain.getStatus());
    }
}
