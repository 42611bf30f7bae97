package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities) and taps the Info beside
 * the info tab's 城主 row: he is the lord, his role page opens (status 75). Its return goes back to the
 * city page on its info tab, built again, and the city page's own return still leads to the fief page.
 * His own row of the players tab opens his role page too, whose return comes back to that tab.
 */
class CityOwnLordRoleReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rolePageReturnsToTheCityPage() {
        JobHarness.newPlayer("lordrole1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        int fiefPage = PageMain.getTempStatus();
        JobHarness.tapRect(SupportPanel.infoFirstRect);
        JobHarness.until("his role page", 3000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the city page", 3000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        assertEquals(0, SupportPanel.state);
        assertEquals(0, SupportPanel.currentTab);
        // the page's own return: where it led before the role page opened
        assertEquals(fiefPage, PageMain.getTempStatus());
        // the players tab: his own row opens his role page, whose return comes back to the tab
        JobHarness.tapCityTab(2);
        JobHarness.until("the city's players", 5000, () -> SupportPanel.playerIds != null);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray("player");
        JobHarness.tap(list[0] + 20, list[1] - list[4] + GameUtil.getItemY("player", 0) + 20);
        JobHarness.until("his role page again", 3000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the players tab", 3000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        assertEquals(2, SupportPanel.currentTab);
        assertEquals(fiefPage, PageMain.getTempStatus());
    }
}
