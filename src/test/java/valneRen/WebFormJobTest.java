package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseExt;
import valneRen.data.DrawMath;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * The web form (platform form 3): its start-up waits for the engine's resource packs (sc/loading.sc,
 * sc/login.sc, sc/fiefScene.sc) before the login pages; a new user then registers, logs in, makes his
 * role and enters the game, where the campaign's row of the first Battle opens the dungeon page; back on
 * the login page, its Login shows the connection's tip with its 确定, which goes on to the login.
 */
class WebFormJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theWebFormLogsInAndEntersTheGame() throws Exception {
        assertEquals(3, BaseExt.getCurPatForm());
        JobHarness.newPlayer("web1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.skipGuide();
        // the campaign's row at the run's first Battle (the battle scene's pack not loaded yet: its entry
        // starts the load) opens the dungeon page under its 刷新副本 box, as every later one does
        JobHarness.runFor(500);
        int w = CityMap.toolbarIconW;
        JobHarness.tap(DrawMath.stride(CityMap.toolbarGap, w, 4, CityMap.toolbarX) + w / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        JobHarness.until("the battle page", 3000, () -> PageMain.getStatus() == 60);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the dungeon page's box", 5000, () -> PageMain.getStatus() == 69 && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // back on the login page, its Login adapts the connection first: the tip 提示配置直连 with its
        // 确定 drawn, whose tap goes on to the passport login (the bind question)
        JobHarness.backToLoginPage();
        JobHarness.text("account", "web1");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the direct connection's tip", 10000, () -> LoginFlow.activeIndex == 39);
        JobHarness.runFor(100);
        int[] ok = DrawHelper.popupButtonRect(0);
        MallRechargeWordJobTest.assertOneWord(ok[0], ok[1] + 4, ok[2], 20, 1729);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + 10);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
    }
}
