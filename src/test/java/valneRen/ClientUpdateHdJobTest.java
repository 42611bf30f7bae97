package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * The HD login (status 71): the servers take only a newer client (the stand-in's setting): a returning
 * player enters the game from the account page, is asked to update (its button reading 版本更新) and agrees: the client asks the
 * row's update service for the newer client, which this machine does not have, and tells so, with no focus frame
 * left on 进入游戏.
 */
class ClientUpdateHdJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        JobHarness.makeAccount("update2", "secret123");
        ReturningPlayerJobTest.makeRole("update2", "Elder");
        System.setProperty("server.minClient", String.valueOf(CityBattleScreen.getVersionNum() + 1));
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theUpdateIsAskedOfTheRowsService() throws Exception {
        ReturningPlayerJobTest.toAccountPage("update2", "secret123");
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the update question", 5000, () -> DrawHelper.dialogShowing
                && "update".equals(DrawHelper.getDialogKey(0)));
        // its update button (image 3295, drawn in place of the caption 版本更新) reads its word
        JobHarness.runFor(100);
        int[] update = DrawHelper.buttonRect(0, 2);
        MallRechargeWordJobTest.assertOneWord(update[0], update[1], update[2], update[3], 3295);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the service's answer", 10000, () -> DrawHelper.tipShowing);
        assertEquals(CityBattleScreen.localize(1529, "di_\u63d0\u793a\u66f4\u5740\u5931\u8d25", null),
                JobHarness.field(DrawHelper.class, "tipText"));
        assertEquals(71, PageMain.getStatus());
        // 进入游戏's focus frame went with its press: none is left on the account page after the answer
        assertFalse(DrawHelper.focused);
    }
}
