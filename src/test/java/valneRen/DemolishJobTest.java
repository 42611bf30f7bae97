package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * A new player who skipped the guide tears down a grain field of the main fief from its
 * building menu (remove, one level, confirm): at level 1 it is gone, on the client and on the
 * server. The removal panel's title tab reads its word.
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
        // the removal panel's title tab at the top middle (8850) carries its word, in dark ink
        JobHarness.runFor(300);
        java.awt.image.BufferedImage shown = scriptAPI.baseAPI.BasePaint.getScreen();
        short[] rect = valneRen.game.GameDialogUi.panelRect;
        int middle = rect[0] + rect[2] / 2, ink = 0;
        for (int y = rect[1]; y < rect[1] + 30; y++) {
            for (int x = middle - 28; x < middle + 28; x++) {
                ink += (shown.getRGB(x, y) & 0xFFFFFF) == 0x3A2A08 ? 1 : 0;
            }
        }
        org.junit.jupiter.api.Assertions.assertTrue(ink > 20, ink + " pixels of the title tab's word");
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
