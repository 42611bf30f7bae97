package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.game.DrawHelper;

/**
 * The mansion's locked seats (the game login's extra seats, each with its price): a player with 150 gold (given
 * on the server: recharge is unpaid) drags the row of seats along, taps the first locked seat, picks gold, whose
 * confirm names its 100 gold, and confirms (25606): the seat opens for its 100 gold; the next one, 200 gold, is
 * refused for too little gold.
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

    /**
     * The mansion's row dragged along until seat k stands where the third did (the drag ends on a seat: no
     * tap), its first arrow tapped, gold picked (its confirm names the seat's price) and confirmed.
     */
    private static void unlock(int k, int price) {
        short[] panel = valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getPanelRect("commanderMansionHorizonInfoPanel");
        int shift = CityBattleScreen.slotArrowRects[k][0][0] - CityBattleScreen.slotArrowRects[2][0][0] - panel[4];
        int x = panel[0] + panel[2] - 5, y = CityBattleScreen.slotArrowRects[2][0][1] + 5;
        BaseInput.pointerPressed(x, y);
        for (int d = 0; d < shift; d += 10) {
            JobHarness.frame();
            BaseInput.pointerDragged(x - d, y);
        }
        JobHarness.frame();
        BaseInput.pointerDragged(x - shift, y);
        JobHarness.frame();
        BaseInput.pointerReleased(x - shift, y);
        JobHarness.runFor(300);
        assertEquals(CityBattleScreen.slotArrowRects[k][0][0] - CityBattleScreen.slotArrowRects[2][0][0], panel[4]);
        assertEquals(0, CityBattleScreen.layoutMode, "the drag's release taken as a tap");
        int[] r = CityBattleScreen.slotArrowRects[k][0];
        JobHarness.tap(r[0] - CityBattleScreen.scrollOffset + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the unlock box", 3000, () -> CityBattleScreen.layoutMode == 5);
        JobHarness.runFor(300);
        int[] gold = DrawHelper.buttonRect(1, 3);
        JobHarness.tap(gold[0] + gold[2] / 2, gold[1] + gold[3] / 2);
        JobHarness.runFor(300);
        assertEquals(CityBattleScreen.localize(3174, "res_\u89e3\u9501\u5e05\u4f4d\u63d0\u793a",
                new String[][] {{"\u9ec4\u91d1\u6570", "" + price}}), DrawHelper.messageText);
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
        unlock(5, 100);
        JobHarness.until("the seat open", 5000, () -> !CityBattleScreen.collapsedFlags[5]);
        assertEquals(50L, JobHarness.field(role, "gold"));
        assertEquals(1, JobHarness.field(role, "seatsUnlocked"));
        JobHarness.until("the box down", 3000, () -> CityBattleScreen.layoutMode == 0 && !DrawHelper.dialogShowing);
        unlock(6, 200);
        JobHarness.until("the refusal", 5000, () -> "not enough gold (200 needed)".equals(DrawHelper.messageText));
        assertTrue(CityBattleScreen.collapsedFlags[6]);
        assertEquals(1, JobHarness.field(role, "seatsUnlocked"));
        assertFalse(CityBattleScreen.collapsedFlags[5]);
    }
}
