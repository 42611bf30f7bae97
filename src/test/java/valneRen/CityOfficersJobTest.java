package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu, picks
 * his city and, on the city page, its officers tab: the server's list of the fiefs in the city with
 * their lords (4864) holds his one fief under his name, and the tab draws it as a row (BuildPage's rows);
 * a tap on the row opens his fief's page (status 12). Another lord's fief there (CityPlayersJobTest's
 * other role) is listed too; its row opens no page (the fief page holds the role's own fiefs alone).
 */
class CityOfficersJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensTheOfficersOfHisCity() throws Exception {
        JobHarness.newPlayer("cityofficers1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("cityofficers1");
        short home = (Short) JobHarness.field(((java.util.List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        CityPlayersJobTest.otherRoles(1, home, (Long) JobHarness.field(me, "countryId"));
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(1);
        // the tab asks for the city's fiefs with their lords (4864): his fief, under his name, and the other's
        JobHarness.until("the city's fiefs", 5000, () -> SupportPanel.cityDescriptions != null
                && SupportPanel.cityDescriptions.length == 2 && BuildPage.drawMode == 1);
        assertEquals(RoleData.name, SupportPanel.cityDescriptions[0]);
        assertEquals("Townsman1", SupportPanel.cityDescriptions[1]);
        JobHarness.runFor(500);
        // the tab draws its fief rows (BuildPage's mode 0, 1): two rows, and stays open
        assertEquals(10, PageMain.getStatus());
        assertEquals(1, SupportPanel.currentTab);
        assertEquals(0, BuildPage.listMode);
        assertArrayEquals(SupportPanel.cityIds4, BuildPage.itemIds);
        assertEquals(2, GameUtil.listSize("itemlist"));
        // the other lord's row: the tab stays, drawn on (the fief page threw on his fief every frame)
        int[] rows = app.ui.CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(rows[0] + rows[2] / 2, rows[1] + 50 + BuildPage.rowHeight);
        JobHarness.runFor(500);
        assertEquals(10, PageMain.getStatus());
        assertEquals(1, SupportPanel.currentTab);
        // a tap on his fief's row where the tab draws it (below the tab bar the row's top lies under):
        // the fief's page opens (status 12) on his fief
        JobHarness.tap(rows[0] + rows[2] / 2, rows[1] + 50);
        JobHarness.until("his fief", 3000, () -> PageMain.getStatus() == 12);
        assertEquals(SupportPanel.cityIds4[0], city.CityView.cityId);
        assertEquals(SupportPanel.cityIds4[0], BuildPage.selectedId);
    }
}
