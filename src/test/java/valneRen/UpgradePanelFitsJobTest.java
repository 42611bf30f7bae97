package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;

/**
 * The copper mine's upgrade panel fits the dialog panel: its cost frame, sized as openLevelPanel lays it
 * out, and its list frame below it end inside the panel.
 */
class UpgradePanelFitsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theUpgradePanelFitsItsFrame() {
        JobHarness.newPlayer("fit1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openUpgrade();
        short[] panel = GameDialogUi.panelRect;
        int titleH = BaseRes.getResHeight(2487, 0);
        // the list frame (drawLevelPanel) ends inside the panel
        int listBottom = panel[4] + 5 + 2 * titleH + BuildPage.panelHeight + 15 + BuildPage.listHeight;
        assertTrue(listBottom <= panel[4] + panel[5], "the upgrade panel's list ends at " + listBottom);
    }
}
