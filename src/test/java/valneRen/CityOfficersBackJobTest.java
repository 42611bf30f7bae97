package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities), its officers tab and
 * there his fief's row: the fief's page (status 12). Its Fiefs popup's red Return, and from the row
 * again the back key, take him back to the city page, on its own city (not the fief's id the fief's
 * page selected) and on the officers tab with his row; the city page's back key then takes him to
 * the fief page he came from.
 */
class CityOfficersBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyReturnsToTheCityPage() {
        JobHarness.newPlayer("officersback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long cityId = SupportPanel.cityId;
        JobHarness.tapCityTab(1);
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.cityDescriptions != null
                && SupportPanel.cityDescriptions.length == 1);
        JobHarness.runFor(500);
        int[] rows = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(rows[0] + rows[2] / 2, rows[1] + 30);
        JobHarness.until("his fief", 3000, () -> PageMain.getStatus() == 12);
        long fief = SupportPanel.cityIds4[0];
        assertEquals(fief, city.CityView.cityId);
        JobHarness.runFor(500);
        // its Fiefs popup (Switch) and the popup's red Return: the city page again, on its city and its officers tab
        JobHarness.tap(BuildPage.baseNameRect[0] + 5, BuildPage.baseNameRect[1] + BuildPage.baseNameRect[3] / 2);
        JobHarness.until("the Fiefs popup", 3000, () -> BuildPage.pendingAction == 1);
        JobHarness.runFor(500);
        JobHarness.tap(GameDialogUi.iconRect[0] + 20, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the city page on its city after the popup", 3000, () -> PageMain.getStatus() == 10
                && SupportPanel.cityId == cityId && SupportPanel.currentTab == 1);
        JobHarness.until("the city's fiefs after the popup", 5000, () -> SupportPanel.cityDescriptions != null
                && SupportPanel.cityDescriptions.length == 1);
        JobHarness.runFor(500);
        JobHarness.tap(rows[0] + rows[2] / 2, rows[1] + 30);
        JobHarness.until("his fief again", 3000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(500);
        // the back key: the city page again, on its city and its officers tab
        JobHarness.key(262144);
        JobHarness.until("the city page", 3000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        assertEquals(cityId, SupportPanel.cityId);
        assertEquals(1, SupportPanel.currentTab);
        JobHarness.until("the city's fiefs again", 5000, () -> SupportPanel.cityDescriptions != null
                && SupportPanel.cityDescriptions.length == 1);
        assertEquals(RoleData.name, SupportPanel.cityDescriptions[0]);
        // the city page's own back key: the fief page it was opened from
        JobHarness.key(262144);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
