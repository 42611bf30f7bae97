package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.RolePanel;

/**
 * The commander mansion's exchange page (status 92, the mansion's second button): a new player who
 * skipped the guide opens the mansion (Role, Info, its tab, which has no opener: the flag is set
 * here), taps the exchange button and closes the page by its close button: he is back on the
 * mansion's tab of the role page, whose return takes him to the fief page. Before that he leaves the
 * page once by the top red Return and once by the back key, which go back to the mansion's tab the same way.
 */
class MansionExchangeLeaveJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerClosesTheExchangePage() {
        JobHarness.newPlayer("exout", "secret123");
        JobHarness.skipGuide();
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        // the button's top edge, as the stages map's beside it
        int[] exchange = CityBattleScreen.secondButtonRect;
        JobHarness.tap(exchange[0] + exchange[2] / 2, exchange[1] + 2);
        JobHarness.until("the exchange page", 3000, () -> PageMain.getStatus() == 92 && CityBattleScreen.state == 1);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the mansion", 3000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        JobHarness.tap(exchange[0] + exchange[2] / 2, exchange[1] + 2);
        JobHarness.until("the exchange page again", 3000, () -> PageMain.getStatus() == 92 && CityBattleScreen.state == 1);
        JobHarness.key(0x40000);
        JobHarness.until("back on the mansion by the back key", 3000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        JobHarness.tap(exchange[0] + exchange[2] / 2, exchange[1] + 2);
        JobHarness.until("the exchange page a third time", 3000, () -> PageMain.getStatus() == 92 && CityBattleScreen.state == 1);

        JobHarness.tapRect(CityBattleScreen.closeRect);
        JobHarness.until("back on the mansion", 3000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        assertEquals(6, RolePanel.activeTab);
        // the role page's return leads where it led before the exchange page opened
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
