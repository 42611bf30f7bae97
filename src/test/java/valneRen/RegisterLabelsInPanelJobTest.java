package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * The login page's register form (LoginFlow page 4): the account row's label picture (1751, drawn its own
 * width left of an input laid out 1746's width past the row's start) stands inside the panel.
 */
class RegisterLabelsInPanelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theAccountLabelIsInsideThePanel() throws Exception {
        RegisterTreatyJobTest.openTreaty("reglabel1");
        JobHarness.tapItem("treaty", "treaty_return");
        JobHarness.until("the register form", 3000, () -> LoginFlow.nextPage == 4);
        JobHarness.runFor(300);
        int x = CityBattleScreen.handleLocalKey(LoginFlow.registMenuKey, "registCmd0") - LoginFlow.balloonWidth - 2;
        int y = GameUtil.ctrlY(LoginFlow.registMenuKey, "registCmd0");
        assertTrue(x >= LoginFlow.baseX, "the label at " + x + ", the panel from " + LoginFlow.baseX);
        assertTrue(EnemyListTabsJobTest.shows(1751, x, y, 10), "the label drawn at " + x + "," + y);
    }
}
