package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * The small-screen log-in's role list (page 58, dialogMode 1, a merged server's role): its return
 * button sits on the screen (it stood 5 px above the bottom, LoginFlow.bottomMargin assigned nowhere)
 * and takes the player back to the server page.
 */
class CharacterListReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRoleListsReturnIsOnScreenAndAnswers() {
        ServerNoticeButtonJobTest.toServerPage("charback1", "s1");
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the role list", 10000, () -> LoginFlow.nextPage == 58 && LoginFlow.dialogMode == 1
                && !DrawHelper.dialogShowing);
        int x = CityBattleScreen.lookupValue("charators", "charators_return");
        int y = CityBattleScreen.findIdByPair("charators", "charators_return");
        int h = DrawHelper.getStyleHeight(8);
        assertTrue(y + h <= BaseUtil.getScreenH(), "the return's bottom " + (y + h));
        JobHarness.tap(x + LoginFlow.buttonWidth / 2, y + h / 2);
        JobHarness.until("the server page", 5000, () -> LoginFlow.nextPage == 28);
    }
}
