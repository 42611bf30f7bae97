package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.gameHD.RolePanel;

/**
 * The role page (Role, Info) is left with the back key, as with its return button: the fief page; left on its
 * status tab, Role, Info opens it again on its Info tab.
 */
class RoleBackKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyLeavesTheRolePage() {
        JobHarness.newPlayer("roleback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("the role page", 5000, () -> PageMain.getStatus() == 75 && valneRen.gameHD.RolePanel.displayMode == 1);
        JobHarness.runFor(500);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 2);
        JobHarness.tap(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
        JobHarness.until("the status tab", 3000, () -> RolePanel.activeTab == 2);
        JobHarness.key(0x40000);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        // the main menu stays open on Role: its Info again
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.until("the role page again", 5000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(500);
        assertEquals(0, RolePanel.activeTab, "the tab shown");
    }
}
