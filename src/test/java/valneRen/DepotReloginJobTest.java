package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.DepotManagePage;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;

/**
 * A player looks at his copper pouches in the depot (Role -> Treasury, TREASURES), leaves it, logs out and in
 * again and opens the depot once more: the game login's technologies (4677, BuildPage.readTechInfo) leave
 * the props table alone, so the category lists his pouches again.
 *
 * Gaps: as in DepotDiscardJobTest, the pouches in both bags are set by the test.
 */
class DepotReloginJobTest {

    private static final String PROPS = "HD_DEPOT_MANAGE_PROPS_COMMANDLIST_NAME";
    private static final long COPPER_POUCH = 101;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisDepotAfterLoggingInAgain() {
        JobHarness.newPlayer("deprel1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DepotDiscardJobTest.holdPouches("deprel1");
        assertEquals(76, PageMain.getStatus());
        leaveDepot();

        JobHarness.logInAgain("deprel1", "secret123");
        JobHarness.intoOwnFief();
        openTreasures();
        assertEquals(76, PageMain.getStatus());
        assertArrayEquals(new short[] {(short) COPPER_POUCH}, DepotManagePage.itemIds);
        assertEquals(3, DepotManagePage.itemCounts[0]);
    }

    /** From the fief page: Role -> Treasury, its TREASURES category. */
    static void openTreasures() {
        JobHarness.menu(1, 3);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton(PROPS, PROPS + "_TREASURES");
        JobHarness.runFor(500);
    }

    /** From the depot: its return icon, and the main menu closed on the fief page. */
    private static void leaveDepot() {
        int[] r = GameDialogUi.iconRect;
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int k = 0; k < 3 && FiefMapPage.state != 0; k++) {
            JobHarness.key(MarchJobTest.KEY_RIGHT_SOFT);
        }
        JobHarness.until("the main menu closed", 3000, () -> FiefMapPage.state == 0);
    }
}
