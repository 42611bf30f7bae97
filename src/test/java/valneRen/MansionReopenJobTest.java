package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.RolePanel;

/**
 * The role page opened again after its commander mansion's tab: the player shows the mansion, goes
 * back to the fief page and opens Role, Info again. The page opens on its Info tab (the reset makes
 * its tab bar anew); the mansion's tab, whose widgets the page's reset released, asks for the
 * mansion's info again and lays it out, instead of running the mansion's page on a panel that is no
 * longer laid out.
 */
class MansionReopenJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void mansionShownAgainAfterTheRolePageIsOpenedAgain() {
        JobHarness.newPlayer("mansion9", "secret123");
        JobHarness.skipGuide();
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        JobHarness.tapGroupButton("Role_Base_Cmd", "Role_Base_Cmdreturn");
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        // Role, Info from the main menu again
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3);
        JobHarness.choose(CityMap.itemKeys[0], 1);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.until("the role page", 5000, () -> PageMain.getStatus() == 75);
        JobHarness.runFor(300);
        assertEquals(0, RolePanel.activeTab);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 6);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
        JobHarness.until("the mansion's info again", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        assertEquals(6, RolePanel.activeTab);
        assertEquals(0, CityBattleScreen.layoutMode);
    }
}
