package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.gameHD.RolePanel;

/**
 * A player opens his role page on its info tab (which loads the titles list) and then taps the
 * status tab: the page asks for his statuses (4416) and lists them, as it does when the status tab
 * is the first one shown (RoleStatusJobTest).
 */
class RoleStatusAfterInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void statusTabListsAfterTheInfoTab() {
        JobHarness.newPlayer("status2", "secret123");
        JobHarness.skipGuide();
        RoleInfoJobTest.openRoleInfo();
        JobHarness.until("the titles list of the info tab", 5000, () -> RolePanel.itemLinkIds != null);
        JobHarness.runFor(500);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 2);
        JobHarness.tap(tab[0] + tab[2] / 2, tab[1] + tab[3] / 2);
        JobHarness.until("the status tab", 3000, () -> RolePanel.activeTab == 2);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") > 0);
        assertEquals(2, CityBattleScreen.countFilledSlots("roleStatusList"));
    }
}
