package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;

/**
 * A copper boost (铜钱增产, 4610) from the fief's Info tab, its Boost beside 产钱: the boosts (row 7) are
 * listed, the one held is used; the fief's copper rate is up by half for the prop's day (its Info tab's 产钱
 * too), the Queue panel's 50% slot counts it down, and the prop is gone. Put in the server's bag (the mall sells it for
 * gold or silver a new player has not), with a new login for the client to hold it.
 */
class FiefBoostJobTest {

    static final long COPPER_BOOST = 105;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    void aCopperBoostRaisesTheFiefsRate() {
        JobHarness.newPlayer("boost1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("boost1");
        Map<Long, Integer> items = (Map<Long, Integer>) JobHarness.field(role, "items");
        items.put(COPPER_BOOST, 1);
        JobHarness.logInAgain("boost1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(500);
        int fief = CityBattleScreen.indexOfSlot(BuildPage.selectedId);
        Object served = ((List<?>) JobHarness.field(role, "fiefs")).get(0);
        FiefAbandonJobTest.tapInfoButton(BuildPage.centerMiddleButton);
        JobHarness.until("the boosts", 3000, () -> BuildPage.panelState == 2 && BuildPage.propIds != null);
        assertArrayEquals(new short[] {(short) COPPER_BOOST}, BuildPage.propIds);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the boost's answer", 5000, () -> DrawHelper.messageText != null
                && DrawHelper.messageText.contains("50%"));
        assertNull(items.get(COPPER_BOOST), "the prop used");
        assertEquals(50, JobHarness.field(served, "copperBoost"), "the fief's copper up by half");
        assertTrue((Long) JobHarness.field(served, "copperBoostEnd") > JobHarness.serverNow() + 23 * 3600000L);
        // the copper slots 25%, 50%, 100%: the 50% one runs for the prop's day
        assertArrayEquals(new byte[] {25, 50, 100}, CityBattleScreen.typeFlags[fief]);
        assertTrue(CityBattleScreen.getRemainingSeconds(fief, 1) > 23 * 3600, "the 50% boost runs a day");
        assertTrue(DrawHelper.messageText.contains("剩余时间:2"), DrawHelper.messageText);
        JobHarness.until("the Info tab's 产钱 up by half", 3000, () -> CityBattleScreen.itemLevels[fief] == 540);
        // the Queue panel beside it: a tap on its 返回 goes back to the Info tab (it used to stay open)
        JobHarness.closeMessage();
        FiefAbandonJobTest.tapInfoButton(BuildPage.bottomLeftButton);
        JobHarness.until("the Queue panel", 3000, () -> BuildPage.pendingAction == 2 && BuildPage.panelState == 4);
        JobHarness.tapRect(BuildPage.pointerRect);
        JobHarness.until("back on the Info tab", 3000, () -> BuildPage.pendingAction == 0);
    }
}
