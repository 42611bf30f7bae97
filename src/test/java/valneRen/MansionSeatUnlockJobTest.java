package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * The mansion's locked seats (the game login's extra seats, each with its price): a player with 150 gold (given
 * on the server: recharge is unpaid) taps the first locked seat, picks gold and confirms (25606): the seat opens
 * for its 100 gold; the next one, 200 gold, is refused for too little gold.
 */
class MansionSeatUnlockJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The mansion's row scrolled to seat k, its first arrow tapped, gold picked and confirmed. */
    private static void unlock(int k) {
        // the row dragged along (its panel's scroll) until seat k stands where the third did
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getPanelRect("commanderMansionHorizonInfoPanel")[4] =
                (short) (CityBattleScreen.slotArrowRects[k][0][0] - CityBattleScreen.slotArrowRects[2][0][0]);
        JobHarness.runFor(200);
        int[] r = CityBattleScreen.slotArrowRects[k][0];
        JobHarness.tap(r[0] - CityBattleScreen.scrollOffset + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the unlock box", 3000, () -> CityBattleScreen.layoutMode == 5);
        JobHarness.runFor(300);
        int[] gold = DrawHelper.buttonRect(1, 3);
        JobHarness.tap(gold[0] + gold[2] / 2, gold[1] + gold[3] / 2);
        JobHarness.runFor(300);
        int[] ok = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
    }

    @Test
    void aLockedSeatOpensForGold() {
        JobHarness.newPlayer("seat1", "secret123");
        JobHarness.skipGuide();
        Object role = FiefApplyJobTest.giveGold(150L);
        JobHarness.intoOwnFief();
        MansionJobTest.openMansion();
        JobHarness.until("the mansion's info", 5000, () -> CityBattleScreen.accountName2 == 2);
        JobHarness.runFor(500);
        assertEquals(8, CityBattleScreen.maxSlots);
        assertTrue(CityBattleScreen.collapsedFlags[5], "seat 6 locked");
        unlock(5);
        JobHarness.until("the seat open", 5000, () -> !CityBattleScreen.collapsedFlags[5]);
        assertEquals(50L, JobHarness.field(role, "gold"));
        assertEquals(1, JobHarness.field(role, "seatsUnlocked"));
        JobHarness.until("the box down", 3000, () -> CityBattleScreen.layoutMode == 0 && !DrawHelper.dialogShowing);
        unlock(6);
        JobHarness.until("the refusal", 5000, () -> "not enough gold (200 needed)".equals(DrawHelper.messageText));
        assertTrue(CityBattleScreen.collapsedFlags[6]);
        assertEquals(1, JobHarness.field(role, "seatsUnlocked"));
        assertFalse(CityBattleScreen.collapsedFlags[5]);
    }
}
