package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPanel;

/**
 * The web form (platform form 3): the large generals page (GeneralManagerPanel), its 将领配兵 tab, the
 * militia card, 5, OK: once the answer ("... leads 5") is closed the page's cells read the 5 the
 * general leads and the 6 left in the fief, and the fief page stands beside the page again, not the
 * count box's edges.
 */
class GeneralsWebFormTroopsJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theCellsReadTheSoldiersGivenAndNothingOfTheBoxStays() {
        JobHarness.newPlayer("webtroops1", "secret123");
        JobHarness.skipGuide();
        toSoldiersTab();
        int[] before = GeneralBoxGoneJobTest.leftOfPage();
        JobHarness.tapGroupButton("GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME", "GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME_INDEX_1");
        JobHarness.until("the count box", 3000, () -> !Arrays.equals(GeneralBoxGoneJobTest.leftOfPage(), before));
        JobHarness.text("generalCount", "5");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.runFor(300);
        // cell 0 what the general leads, cell 1 the militia left in the fief
        assertArrayEquals(new long[] {5, 6}, (long[]) JobHarness.field(GeneralManagerPanel.class, "soldierCounts"), "the cells");
        assertEquals(AssignSoldiersJobTest.MILITIA, ((int[]) JobHarness.field(GeneralManagerPanel.class, "soldierTypes"))[0], "militia led");
        assertArrayEquals(before, GeneralBoxGoneJobTest.leftOfPage(), "the fief page beside the page, not the count box");
    }

    /** From the fief page: 11 militia recruited, the large generals page and its 将领配兵 tab. */
    static void toSoldiersTab() {
        AssignSoldiersJobTest.recruitMilitia();
        AssignSoldiersJobTest.toFiefPage();
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        JobHarness.tapRect(CityBattleScreen.skillIconRect("GENERAL_MANAGER_M_CL_LABEL_PANEL_NAME", 1));
        JobHarness.until("the soldiers tab", 3000, () -> GeneralManagerPanel.tabIndex == 1);
        JobHarness.runFor(300);
    }
}
