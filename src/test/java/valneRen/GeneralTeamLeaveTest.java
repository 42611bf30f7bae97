package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * A player who changed a team in the team editor and leaves it with the page's return icon is
 * asked whether to save; he says yes: the server keeps the team, and the page closes to the fief
 * page, as it does when nothing was changed.
 */
class GeneralTeamLeaveTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void leavingWithAChangeSavesItFirst() {
        long general = GeneralTeamJobTest.toTeamEditor("team2");
        GeneralTeamJobTest.putInFirstTeam();
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the save question", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(2501, "di_\u786e\u8ba4\u4fdd\u5b58\u7f16\u961f\u4fe1\u606f", null),
                DrawHelper.messageText);
        JobHarness.closeMessage();
        JobHarness.until("back on the fief page", 5000, () -> PageMain.getStatus() == 9);
        assertEquals(general, GeneralTeamJobTest.savedTeams("team2")[0][0]);
        assertEquals(general, AwardPanel.records[0][0]);
    }
}
