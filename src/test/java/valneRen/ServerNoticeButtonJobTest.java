package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.LoginFlow;

/**
 * The small-screen log-in's server page (page 28): its notice button holds its word and the count in
 * brackets (paintPage28 draws them up to baseX right of the button's left); a tap at its right end
 * opens the notice list (page 50). The button was 0 wide (mapLeft assigned nowhere).
 */
class ServerNoticeButtonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player goes from the game's help log-in (status 4) to the server page's rows; the stand-in
     *  merges server {@code merged} (null: none) once he plays. */
    static void toServerPage(String account, String merged) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        if (merged != null) {
            System.setProperty("server.merged", merged);
        }
        JobHarness.backToLoginPage();
        JobHarness.text("account", account);
        JobHarness.text("passWord", "secret123");
        JobHarness.choose(LoginFlow.mainMenuKey, 3);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        JobHarness.key(0x40000);
        JobHarness.until("the server rows", 5000, () -> valneRen.game.GameData.GameUtil.getRowCount("LoginPartition") > 0);
    }

    @Test
    void theNoticeButtonAnswersAcrossItsCount() {
        toServerPage("notice1", null);
        JobHarness.tap(CityBattleScreen.lookupValue("LoginPartition", "PartitionAccount") + LoginFlow.baseX - 5,
                CityBattleScreen.findIdByPair("LoginPartition", "PartitionAccount") + 5);
        JobHarness.until("the notice list", 5000, () -> LoginFlow.nextPage == 50);
    }
}
