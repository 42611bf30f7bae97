package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * A new player who skipped the guide tears down a grain field of the main fief from its
 * building menu (remove, one level, confirm): at level 1 it is gone, on the client and on the
 * server.
 */
class DemolishJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerTearsDownAGrainField() {
        JobHarness.newPlayer("demolish1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        int fields = countOfType(2);
        int slot = BuildJobTest.slotOfType(2);
        int place = CityBattleScreen.blobTable[0][slot];
        assertEquals(1, BuildJobTest.serverLevel("demolish1", place));
        BuildJobTest.tapBuildingRow(slot);
        BuildJobTest.tapCommand("checkhouse", "checkhouse_remove");
        BuildJobTest.tapCommand("removetype", "removetype_one");
        BuildJobTest.tapCommand("removesure", "removesure_sure");
        JobHarness.until("the field gone", 5000, () -> countOfType(2) == fields - 1);
        assertEquals(-1, BuildJobTest.serverLevel("demolish1", place));
    }

    /** Buildings of a type in the main fief, as the client holds them. */
    static int countOfType(int type) {
        int n = 0;
        for (byte t : CityBattleScreen.byteTables[0]) {
            n += t == type ? 1 : 0;
        }
        return n;
    }
}
