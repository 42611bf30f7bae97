package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10). On its manage tab, as the city's lord, he taps its
 * sixth button: the levy page (CityPageFlow state 29 for the manage action 93) asks the server to
 * levy the city (4912) and shows its answer, a levy done, whose copper and food go to the role.
 * The page's back button closes it onto the tabs. Opened again, its confirm collects the city's
 * yield (4909), shown on a text page with the copper on the HUD; that page's back closes onto the tabs.
 */
class CityManageLevyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordLeviesHisCityFromTheManageTab() {
        JobHarness.newPlayer("managelevy1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = CityData.cities[0];
        assertEquals(RoleData.name, CityData.getOwnerName(home));
        long copper = RoleData.accumA;
        long food = RoleData.accumB;
        // manage tab, its sixth button: the levy page of the city, with the server's answer
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage5") + 4, ui.UiManager.getChildY("manage", "manage5") + 4);
        JobHarness.until("the levy page", 3000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 29);
        assertEquals(93, SupportPanel.manageAction);
        JobHarness.until("the server's answer", 5000, () -> !"".equals(CityPageFlow.cityKeyText));
        JobHarness.runFor(300);
        assertEquals(home, CityPageFlow.cityId);
        assertTrue(CityPageFlow.hasResult, CityPageFlow.cityKeyText);
        long gained = RoleData.accumA - copper;
        assertTrue(gained > 0, "no copper levied");
        // as much food (give or take what the fief grew meanwhile)
        assertTrue(Math.abs(RoleData.accumB - food - gained) < 10, gained + " copper, " + (RoleData.accumB - food) + " food");
        // the back button: the tabs again
        int[] back = CityPageFlow.cityLevels;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        assertEquals(4, SupportPanel.currentTab);
        // the levy page again, its confirm: the city's yield (4909) on a text page, its copper on the HUD
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage5") + 4, ui.UiManager.getChildY("manage", "manage5") + 4);
        JobHarness.until("the levy page", 3000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 29);
        JobHarness.runFor(300);
        long before = RoleData.accumA;
        int[] ok = CityPageFlow.cachedBounds;
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the yield", 5000, () -> CityPageFlow.cooldown == 31 && SupportPanel.announceKey.endsWith(" copper collected"));
        long collected = Long.parseLong(SupportPanel.announceKey.substring(0, SupportPanel.announceKey.indexOf(' ')));
        JobHarness.until("the copper collected on the HUD", 3000, () -> RoleData.accumA - before >= collected);
        // its back button: the tabs again, not a page that stays
        int[] textBack = SupportPanel.buttonBounds4;
        JobHarness.tap(textBack[0] + textBack[2] / 2, textBack[1] + textBack[3] / 2);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        assertEquals(4, SupportPanel.currentTab);
    }
}
