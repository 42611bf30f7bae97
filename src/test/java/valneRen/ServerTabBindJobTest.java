package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * The server page of the login reached in the game: behind the bind question the list shows the rows
 * of the tab shown (tab t lists group t + 1; the recent server has its own box), and declining the
 * question leaves the same tab and rows.
 */
class ServerTabBindJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theListKeepsItsTabAfterTheBindQuestion() {
        JobHarness.newPlayer("tab1", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.text("account", "tab1");
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        assertEquals(GameUtil.getTabIndex("LoginPartition") + 1, LoginFlow.currentTab);
        int rows = GameUtil.getItemCount("LoginPartition");
        JobHarness.key(0x40000);
        JobHarness.until("the question closed", 5000, () -> !DrawHelper.isDialogShowing());
        assertEquals(GameUtil.getTabIndex("LoginPartition") + 1, LoginFlow.currentTab);
        assertEquals(rows, GameUtil.getItemCount("LoginPartition"));
    }
}
