package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.GameDialogUi;

/**
 * A new player opens his copper mine's panel on the city page's building tab and leaves the page
 * by the shared return icon at the top: the fief page. He opens the city page again: it starts
 * with no panel open, its building list answers, the mine's panel opens anew with its buttons and
 * its own return closes it.
 */
class BuildPanelReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void cityPageLeftFromAPanelOpensAgainWithoutIt() {
        JobHarness.newPlayer("bpret1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        int slot = BuildJobTest.slotOfType(0);
        BuildJobTest.tapBuildingRow(slot);
        int[] icon = GameDialogUi.iconRect;
        JobHarness.tap(icon[0] + 5, icon[1] + 5);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);

        BuildJobTest.openBuildingTab();
        assertEquals(0, BuildPage.pendingAction);
        BuildJobTest.tapBuildingRow(slot);
        BuildJobTest.tapCommand("checkhouse", "checkhouse_return");
        JobHarness.until("the panel closed", 3000, () -> BuildPage.pendingAction == 0);
        assertEquals(12, PageMain.getStatus());
    }
}
