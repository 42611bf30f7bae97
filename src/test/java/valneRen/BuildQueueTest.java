package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * The build queue of a fief: with both of its queues busy (two upgrades under way), a third
 * upgrade is not sent; the page offers the corvée item instead (BuildPage.updateBuildLevel), and the server is not asked.
 * Its OK, with no corvée held, lists the corvée props to buy (with one held: BuildCorveeJobTest).
 */
class BuildQueueTest {

    @BeforeAll
    static void start() throws Exception {
        // long enough for three upgrades to be asked for while the first two still run
        System.setProperty("server.buildMs", "10000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aThirdUpgradeWaitsForAFreeQueue() {
        JobHarness.newPlayer("queue1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        upgrade(BuildJobTest.slotOfType(0));
        JobHarness.until("one upgrade under way", 5000, () -> CityBattleScreen.countActiveLevels(0) == 1);
        upgrade(BuildJobTest.slotOfType(2));
        JobHarness.until("two upgrades under way", 5000, () -> CityBattleScreen.countActiveLevels(0) == 2);
        assertEquals(2, CityBattleScreen.getRemainingCount(0));
        upgrade(BuildJobTest.slotOfType(1));
        JobHarness.until("the corvée offer", 5000, () -> DrawHelper.dialogShowing);
        // the page's own offer (colorIndex 1: back to the level panel after it), not the server's
        // refusal of a full queue (refreshLevelGrid result 5: colorIndex 2)
        assertEquals(1, BuildPage.colorIndex);
        JobHarness.runFor(500);
        assertEquals(2, CityBattleScreen.countActiveLevels(0));
        int hall = CityBattleScreen.blobTable[0][BuildJobTest.slotOfType(1)];
        assertEquals(1, BuildJobTest.serverLevel("queue1", hall));
        assertTrue(CityBattleScreen.counters2[0][BuildJobTest.slotOfType(1)] == 0, "the hall is not being built");
        // its OK: he holds no corvée, so the corvée props (row 9, used by 4614) are listed to buy
        // one (the box closed on nothing)
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the corvée props", 3000, () -> BuildPage.bannerY == 5);
        assertEquals(9, BuildPage.noIndex);
        assertEquals(4614, BuildPage.actionId);
    }

    /** Taps a building's row, then its level-up button and the upgrade button. */
    static void upgrade(int slot) {
        BuildJobTest.tapBuildingRow(slot);
        BuildJobTest.tapCommand("checkhouse", "checkhouse_level");
        BuildJobTest.tapCommand("buildlevel", "buildlevel_level");
    }
}
