package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who built a barracks taps its cell on the fief page: its popup opens over the page,
 * and he recruits 11 militia there (its soldier row, recruit, the count box, OK, the box's first
 * button; before, the count box's title Return closes it). While the recruit box is up the popup
 * asks it for an answer each frame (BuildPage.countWounded: DrawHelper.getDialogResult), which had
 * none yet.
 */
class FiefBarracksRecruitJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRecruitsFromTheBarracksCellOfTheFiefPage() {
        JobHarness.newPlayer("fiefbarracks1", "secret123");
        JobHarness.skipGuide();
        int slot = TrainJobTest.buildBarracks();
        for (int i = 0; i < 3 && PageMain.getStatus() != 9; i++) {
            JobHarness.key(FiefTapJobTest.KEY_BACK);
            JobHarness.runFor(300);
        }
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9 && FiefMapPage.state == 0);
        int city = FiefMapPage.playerId;
        int row = -1;
        int col = -1;
        for (int r = 0; r < FiefMapPage.cellIds.length; r++) {
            for (int c = 0; c < FiefMapPage.cellIds[r].length; c++) {
                if (CityBattleScreen.findBlobIndex(city, FiefMapPage.cellIds[r][c]) == slot) {
                    row = r;
                    col = c;
                }
            }
        }
        // the top of its tap area: the chat strip at the page's bottom left takes taps below
        JobHarness.tap(FiefMapPage.getScreenX(row, col), FiefMapPage.getScreenY(row, col) + FiefMapPage.cellH / 4 + 2);
        JobHarness.until("the barracks' popup", 3000, () -> FiefMapPage.state == 4);
        JobHarness.runFor(300);
        TrainJobTest.tapSoldierRow(0);
        // the count box's title Return closes it, as its 返回 does: the soldier's page again
        BuildJobTest.tapCommand("kingIntro", "kingIntro_recruit");
        JobHarness.until("the count box", 5000, () -> BuildPage.militaryState == 6);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the soldier's page again", 3000, () -> BuildPage.militaryState == 7);
        JobHarness.runFor(300);
        TrainJobTest.recruitEleven(0);
        JobHarness.until("11 militia trained", 8000, () -> GameUtil.getStageCount(0, TrainJobTest.MILITIA) == 11);
    }
}
