package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityPageFlow;
import valneRen.gameHD.RolePanel;

/**
 * The role page's return after the own-cities list's city page: a new player who skipped the
 * guide opens Role, Info from the fief page, the own-cities list, his city's row (its page), goes
 * back to the list and to the info, and taps the role page's return: he is back on the fief page,
 * the page the role page was opened from (the city page gives back the role page's own return).
 */
class OwnCityRoleReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rolePageReturnsToTheFiefPageAfterTheCityPage() {
        JobHarness.newPlayer("ownret16", "secret123");
        JobHarness.skipGuide();
        CityListHeldAndFiefCityJobTest.openOwnCities();
        int[] box = CityBattleScreen.getTabIndexArray("citylist");
        JobHarness.tap(box[0] + 20, box[1] + CityBattleScreen.getSlotOffset("citylist", 0) + 20);
        JobHarness.until("the city's page", 5000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        JobHarness.key(262144);
        JobHarness.until("the list", 3000, () -> PageMain.getStatus() == 75 && CityPageFlow.cooldown == 6);
        JobHarness.runFor(300);
        JobHarness.tapRect(CityPageFlow.backRect);
        JobHarness.until("the role info", 3000, () -> RolePanel.displayMode == 1);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
