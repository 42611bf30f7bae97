package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A new player who skipped the guide tears down a grain field of the main fief from its
 * building menu (remove, one level, confirm): at level 1 it is gone, on the client and on the
 * server. The removal panel's title tab reads its word. A people building he builds himself goes the same way,
 * with the room for soldiers it gave; the town hall (the fief's first people building) stays.
 */
class DemolishJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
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
        // a people building of his own (the chooser's first) on the place freed goes the same way, and the room
        // for soldiers it gave with it; the town hall, the fief's first, stays
        int own = CityBattleScreen.blobTable[0][BuildJobTest.slotOfType(-1)];
        long cap = RoleData.capB;
        BuildJobTest.tapBuildingRow(slotAt(own));
        assertEquals(1, BuildPage.cancelCosts[BuildPage.fiefIndex]);
        BuildJobTest.tapCommand("buildHouse", "buildHouse_create");
        JobHarness.until("the people building", 10000, () -> RoleData.capB == cap + CityBattleScreen.getSlotValue(1, 1)
                && CityBattleScreen.counters[0][slotAt(own)] == 1);
        remove(slotAt(own), "removetype_one");
        JobHarness.until("the people building gone", 5000, () -> countOfType(1) == 1 && RoleData.capB == cap);
        assertEquals(-1, BuildJobTest.serverLevel("demolish1", own));
        remove(BuildJobTest.slotOfType(1), "removetype_one");
        JobHarness.until("the hall refused", 5000, () -> DrawHelper.messageText.contains("拆除失败"));
        assertEquals(1, BuildJobTest.serverLevel("demolish1", 0));
    }

    /** The slot of the main fief's list that shows a place. */
    static int slotAt(int place) {
        int slot = 0;
        while (CityBattleScreen.blobTable[0][slot] != place) {
            slot++;
        }
        return slot;
    }

    /** A building's Remove, One (removetype_one) or All (removetype_all), OK. */
    static void remove(int slot, String type) {
        BuildJobTest.tapBuildingRow(slot);
        BuildJobTest.tapCommand("checkhouse", "checkhouse_remove");
        BuildJobTest.tapCommand("removetype", type);
        BuildJobTest.tapCommand("removesure", "removesure_sure");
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
