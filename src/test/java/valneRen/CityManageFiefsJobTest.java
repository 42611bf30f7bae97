package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10). On its manage tab, as the city's lord, he taps its
 * first button (its right part): the city's fiefs (CityPageFlow state 30, the fief list 4864), his
 * own among them, under its title tab's word, with the pager and a return. A tap on his row offers Expel and 返回 (state 53);
 * 返回 closes the offer, Expel asks the server (4896), which refuses in words to expel a fief of his
 * own country. The list's return closes it onto the tabs.
 */
class CityManageFiefsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordListsTheFiefsOfHisCity() {
        JobHarness.newPlayer("managefiefs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = CityData.cities[0];
        assertEquals(RoleData.name, CityData.getOwnerName(home));
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage0") + 120, ui.UiManager.getChildY("manage", "manage0") + 4);
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 30
                && CityPageFlow.expelLoadedCount > 0);
        JobHarness.runFor(300);
        assertArrayEquals(new String[] {RoleData.name}, SupportPanel.cityDescriptions);
        // the list's title tab (218) carries its word, in dark ink
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the title word");
        // his row, drawn in the list (its title lit, the row chosen): the offer, then its 返回 closes it onto the list
        int[] list = CityBattleScreen.getTabIndexArray("expellist");
        assertTrue(JobHarness.textPixels(8321219, list[0] + 60, list[1], list[2] - 60, CityPageFlow.rowHeight) > 20,
                "his row drawn");
        JobHarness.tap(list[0] + 60, list[1] + 20);
        JobHarness.until("the offer", 3000, () -> CityPageFlow.cooldown == 53);
        ArmyRecallJobTest.tapMenuItem("statecompop", "popup_return");
        JobHarness.until("the list again", 3000, () -> CityPageFlow.cooldown == 30);
        // Expel: the server refuses a fief of his own country, in words; the fief stays
        JobHarness.runFor(300);
        JobHarness.tap(list[0] + 60, list[1] + 20);
        JobHarness.until("the offer again", 3000, () -> CityPageFlow.cooldown == 53);
        ArmyRecallJobTest.tapMenuItem("statecompop", "Garrison_expel");
        JobHarness.until("the refusal", 5000, () -> "only fiefs of other countries can be expelled"
                .equals(JobHarness.field(DrawHelper.class, "tipText")));
        Object fief = ((java.util.List<?>) JobHarness.field(JobHarness.serverRole("managefiefs1"), "fiefs")).get(0);
        assertEquals(home, ((Number) JobHarness.field(fief, "cityId")).longValue());
        assertEquals(30, CityPageFlow.cooldown);
        // the list's return: the tabs again
        JobHarness.tapRect(CityPageFlow.expelRect2);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        assertEquals(4, SupportPanel.currentTab);
    }
}
