package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens Affairs -> Cities in the fief page's main menu and
 * picks his city: the city page (status 10). On its manage tab, as the city's lord, he opens the
 * city's garrison page (CityPageFlow state 60), which lists the armies stationed there (4868). Its
 * residence button opens the ranks a role must hold to reside there (state 70); he picks one: the
 * server sets the city's residence permission (4907) and answers with the city's state and
 * garrison list, and the page is the garrison page again.
 */
class ResidenceJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the residence grid (state 70): taps the icon of option k, where the page placed it. */
    private static void tapOption(int k) {
        int i = CityBattleScreen.findKeyIndex(CityPageFlow.residenceKey);
        JobHarness.tap(CityBattleScreen.itemXCoords[i][k] + 10, CityBattleScreen.itemYCoords[i][k] + 10);
        JobHarness.runFor(300);
    }

    @Test
    void lordSetsWhoMayResideInHisCity() {
        JobHarness.newPlayer("reside1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        long home = CityData.cities[0];
        assertEquals(RoleData.name, CityData.getOwnerName(home));
        openGarrisonPage();
        assertEquals(home, CityPageFlow.cityId);
        // its residence button: the ranks to choose from
        int[] r = CityPageFlow.bottomFrame;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the residence ranks", 3000, () -> CityPageFlow.cooldown == 70);
        JobHarness.runFor(300);
        // the third rank: permission 3, set by the server, and the garrison page again
        tapOption(2);
        JobHarness.until("the server's answer", 5000, () -> Byte.valueOf((byte) 3).equals(permissionOnServer(home)));
        JobHarness.until("the garrison page again", 3000, () -> CityPageFlow.cooldown == 60);
        assertEquals(3, CityPageFlow.colWidth);
        assertEquals(3, CityData.getState(home));
        // the page's title names the rank set (its permission level), not 游民
        assertEquals(3, CityData.getPermissionLevel(home));
        assertEquals(SupportPanel.stateManage, SupportPanel.state);
        // the tapped rank's focus frame went with its press: none is left on the garrison page
        assertFalse(valneRen.game.DrawHelper.focused);
        // the back button: the tabs again
        short[] back = CityPageFlow.contentRect;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertTrue(PageMain.getStatus() == 10);
        // a new login: the city page's record gives the rank set again, which the garrison page names
        JobHarness.key(262144);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the main menu is still open where it was left: the back key closes it level by level
        for (int i = 0; i < 3 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(262144);
        }
        JobHarness.logInAgain("reside1", "secret123");
        assertEquals(0, CityData.getPermissionLevel(home));
        JobHarness.intoOwnFief();
        JobHarness.openOwnCityPage();
        openGarrisonPage();
        assertEquals(3, CityData.getPermissionLevel(home));
        assertEquals(CityPageFlow.rankTitles[2], CityPageFlow.labels[CityData.getPermissionLevel(home)]);
    }

    /** On the city page: the manage tab, its fourth button: the garrison page of the city, its list from the server. */
    private static void openGarrisonPage() {
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage3") + 4, ui.UiManager.getChildY("manage", "manage3") + 4);
        JobHarness.until("the garrison page", 5000, () -> SupportPanel.state == SupportPanel.stateManage
                && CityPageFlow.cooldown == 60 && BuildPage.expelIds != null && CityPageFlow.cityRectCount == BuildPage.expelIds.length);
    }

    /** The permission the server stand-in holds for a city. */
    private static Object permissionOnServer(long city) {
        try {
            java.lang.reflect.Field f = Class.forName("server.Residence").getDeclaredField("PERMISSIONS");
            f.setAccessible(true);
            return ((Map<?, ?>) f.get(null)).get(city);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
