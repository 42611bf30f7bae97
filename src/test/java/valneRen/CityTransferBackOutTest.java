package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * The transfer of a city's lordship backed out of: the prompt's cancel puts the lord back on the
 * new lord's name form (CityPageFlow state 80, manage action 94 again), and the form's back
 * button closes it onto the city page's tabs with nothing asked.
 */
class CityTransferBackOutTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: Affairs -> Cities in the main menu, his first city, its manage tab. */
    private static void openManageTab() {
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
    }

    /** On the transfer form: taps the item of its menu (CityPageFlow.renameKey). */
    private static void tapForm(String item) {
        JobHarness.tap(CityBattleScreen.handleLocalKey(CityPageFlow.renameKey, item) + 4,
                GameUtil.getButtonY(CityPageFlow.renameKey, item) + 4);
        JobHarness.runFor(300);
    }

    @Test
    void lordBacksOutOfTheTransfer() {
        JobHarness.newPlayer("transferback1", "secret123");
        JobHarness.skipGuide();
        openManageTab();
        long home = CityData.cities[0];
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage4") + 4, ui.UiManager.getChildY("manage", "manage4") + 4);
        JobHarness.until("the transfer form", 3000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 80);
        tapForm("homdownInput");
        JobHarness.text(CityPageFlow.renameInputIds[0], "Nobody");
        JobHarness.runFor(300);
        tapForm("homdownSure");
        JobHarness.until("the prompt", 3000, () -> SupportPanel.manageAction == 75 && DrawHelper.dialogShowing);
        // the prompt's cancel: the form again
        int[] cancel = DrawHelper.buttonRect(1, 2);
        JobHarness.tap(cancel[0] + cancel[2] / 2, cancel[1] + cancel[3] / 2);
        JobHarness.until("the form again", 3000, () -> SupportPanel.manageAction == 94 && !DrawHelper.dialogShowing);
        assertEquals(SupportPanel.stateManage, SupportPanel.state);
        assertEquals(80, CityPageFlow.cooldown);
        // its back button: the tabs
        tapForm("homdownReturn");
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(4, SupportPanel.currentTab);
        assertEquals(RoleData.name, CityData.getOwnerName(home));
    }
}
