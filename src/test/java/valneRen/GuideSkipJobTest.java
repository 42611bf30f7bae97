package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.GameData;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player on the fief page skips the new-hand guide with the skip button of its first page
 * and taps its closing words: the guide is off for good, the server has stage 6 (request 12585),
 * and the fief's cells the guide kept aside (the farm, the cavalry camp) are written back as the
 * server sent them.
 */
class GuideSkipJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerSkipsTheGuide() throws Exception {
        JobHarness.newPlayer("skip1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertFalse(NewHandGuide.guideActive);
        assertTrue(NewHandGuide.guideFinished);
        assertEquals(9, PageMain.getStatus());
        assertEquals(6, serverGuideStage("skip1"));
        // No cell is kept aside any more, and each map point of the fief is held by one cell.
        int city = CityBattleScreen.indexOfSlot(GameData.cityId);
        byte[] points = CityBattleScreen.blobTable[city].clone();
        Arrays.sort(points);
        for (int i = 0; i < points.length; i++) {
            assertEquals(i, points[i], Arrays.toString(CityBattleScreen.blobTable[city]));
        }
        for (int slot : CityBattleScreen.cachedSlots) {
            assertEquals(-1, slot);
        }
        // The farm and the cavalry camp the guide would have shown going up stand on their cells.
        assertEquals(2, CityBattleScreen.byteTables[city][CityBattleScreen.findBlobIndex(city, NewHandGuide.guideSlot)]);
        assertEquals(8, CityBattleScreen.byteTables[city][CityBattleScreen.findBlobIndex(city, NewHandGuide.troopSlot)]);
    }

    /** The guide stage the server stand-in keeps for the account's role. */
    private static int serverGuideStage(String account) {
        return (Integer) JobHarness.field(JobHarness.serverRole(account), "guideStage");
    }
}
