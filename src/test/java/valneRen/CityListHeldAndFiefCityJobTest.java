package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.CityPageFlow;
import valneRen.game.FiefMapPage;
import valneRen.game.GameData;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * A player who holds his home city (its lord: its record says so once his city page is opened) and
 * has a second fief in another city (applied for) opens Role, Info and its own-cities button: the
 * city list (CityPageFlow state 6) lists both cities, row for row as CityData.getEntries, and is
 * drawn; its back button returns to the info.
 */
class CityListHeldAndFiefCityJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the fief page: Role, Info, its own-cities button: the city list page (RolePanel mode 4). */
    static void openOwnCities() {
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75 && RolePanel.displayMode == 1
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "selfcity") > 0);
        JobHarness.tapGroupButton("roleInfoPanelCommandList", "selfcity");
        JobHarness.until("the own cities page", 3000, () -> RolePanel.displayMode == 4);
        JobHarness.runFor(300);
    }

    @Test
    void heldCityAndFiefCityListedAndDrawn() {
        JobHarness.newPlayer("citylist29", "secret123");
        JobHarness.skipGuide();
        FiefApplyJobTest.giveGold(1000L);
        long home = CityBattleScreen.keyValues[CityBattleScreen.indexOfSlot(GameData.GameUtil.getCityId(0))];
        long target = JobHarness.innerCity("citylist29");
        JobHarness.scrollToCity(target);
        FiefAbandonJobTest.toApplyPage(target);
        FiefAbandonJobTest.applyAndEnter();
        // Affairs -> Cities, his first city: its record names him its lord; the back key: the fief page
        JobHarness.openOwnCityPage();
        JobHarness.key(262144);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the main menu is still open where it was left: the back key closes it level by level
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(262144);
        }
        assertTrue(CityData.isOwnCity(home));
        assertFalse(CityData.isOwnCity(target));

        openOwnCities();
        assertEquals(6, CityPageFlow.cooldown);
        long[] own = CityData.getEntries();
        assertEquals(2, own.length);
        assertArrayEquals(own, CityPageFlow.cityIds);
        assertEquals(2, GameData.GameUtil.listSize("citylist"));
        JobHarness.runFor(300);
        JobHarness.tapRect(CityPageFlow.backRect);
        JobHarness.until("back on the role info", 3000, () -> RolePanel.displayMode == 1);
    }
}
