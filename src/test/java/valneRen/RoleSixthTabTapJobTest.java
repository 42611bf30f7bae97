package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.RolePanel;

/**
 * The role page's sixth tab under the shared return's undrawn tap area (242's size at
 * GameDialogUi.iconRect): a new player who skipped the guide opens Role, Info from the fief page
 * and taps the sixth tab where that area lies over it: the tab opens and the page stays. Before, the sixth
 * tab, not chosen, looks as the other tabs do.
 */
class RoleSixthTabTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tapOnTheSixthTabOpensIt() {
        JobHarness.newPlayer("roletab6", "secret123");
        JobHarness.skipGuide();
        RoleInfoJobTest.openRoleInfo();
        JobHarness.runFor(500);
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", 5);
        // not chosen, the sixth tab looks as the fifth does (its art was drawn lit)
        int[] fifth = CityBattleScreen.skillIconRect("roleMainlablepanel", 4);
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        assertEquals(screen.getRGB(fifth[0] + 4, fifth[1] + fifth[3] / 2), screen.getRGB(tab[0] + 4, tab[1] + tab[3] / 2));
        JobHarness.tap(GameDialogUi.iconRect[0] + 20, tab[1] + tab[3] / 2);
        JobHarness.until("the sixth tab", 3000, () -> RolePanel.activeTab == 5);
        JobHarness.runFor(300);
        assertEquals(75, PageMain.getStatus());
    }
}
