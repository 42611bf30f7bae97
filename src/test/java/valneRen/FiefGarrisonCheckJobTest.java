package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;

/**
 * A new player on his fief's garrison list (Military -> Garrison) taps his general's row and its
 * popup's "check" (BuildPage.countFormations): the row's lord is he, so his role page opens (status
 * 75). The row carries its lord's role (BuildPage.completeTimes, startAction's checkPlayerId); the
 * stand-in sent the time until the general is back there, so the check asked for player 0's info.
 */
class FiefGarrisonCheckJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerChecksTheLordOfHisGarrisonRow() {
        JobHarness.newPlayer("fiefcheck1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.openGarrisonTab();
        JobHarness.until("the garrison list", 5000, () -> BuildPage.pendingAction == 0 && BuildPage.pageIndex == 5
                && GameUtil.listSize("garrison") > 0);
        JobHarness.runFor(500);
        int[] list = CityBattleScreen.getTabIndexArray("garrison");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.itemY("garrison", 0) - list[4] + 10);
        JobHarness.until("the row's popup", 3000, () -> BuildPage.pendingAction == 6 && BuildPage.hudState == 10);
        JobHarness.runFor(300);
        ArmyRecallJobTest.tapMenuItem("statecompop", "check");
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75);
        assertEquals(RoleData.roleId, BuildPage.checkPlayerId);
    }
}
