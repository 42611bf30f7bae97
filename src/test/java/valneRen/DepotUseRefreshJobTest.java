package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.DepotManagePage;

/**
 * A player uses props from the depot and sees the counts left without tapping the category again:
 * he opens one of his three copper pouches (12612), the reply's bag comes in and the depot's grid
 * shows two; he opens both of them and the pouches leave the grid.
 *
 * Gaps: as in DepotDiscardJobTest, the pouches in both bags are set by the test.
 */
class DepotUseRefreshJobTest {

    private static final long COPPER_POUCH = 101;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the use button of the selected prop and waits for the grid to show count of it. */
    private static void useAndSee(int count) {
        JobHarness.tapGroupButton("RIGHTRECTCMD", "RIGHTRECTCMD\u4f7f\u7528");
        JobHarness.until("the grid's count " + count, 5000, () -> count == 0 ? DepotManagePage.itemIds.length == 0
                : DepotManagePage.itemIds.length == 1 && DepotManagePage.itemCounts[0] == count);
    }

    @Test
    void theGridShowsThePouchesLeft() {
        JobHarness.newPlayer("useref1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        DepotDiscardJobTest.holdPouches("useref1");
        assertArrayEquals(new short[] {(short) COPPER_POUCH}, DepotManagePage.itemIds);
        assertEquals(3, DepotManagePage.itemCounts[0]);

        useAndSee(2);
        assertEquals(76, PageMain.getStatus());
        useAndSee(1);
        useAndSee(0);
        assertEquals(76, PageMain.getStatus());
    }
}
