package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.ShopScreen;

/**
 * A player without gold pays a mall item in silver: the item's buy button, the count 1, the
 * currency choice's Silver, confirmed; the server takes the silver (4354 type 1), the item goes to
 * his depot and the mall shows the silver left. The panel's count slider stands at the count of what he can pay for.
 * The answer's Pay opens the recharge page (unpaid); back from it by its 返回, and after a second purchase
 * by its red Return, the mall's return leaves the mall.
 *
 * Gap: as in SilverLoginJobTest, the server's role is given the silver a task award brings
 * (TaskSilverJobTest earns it), which the player learns at his next game login.
 */
class MallSilverJobTest {

    private static final long TRUCE_TOKEN = 103;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aPlayerPaysInSilver() {
        JobHarness.newPlayer("mallsilver1", "secret123");
        JobHarness.skipGuide();
        JobHarness.setField(JobHarness.serverRole("mallsilver1"), "silver", 2000L);
        MallGoldJobTest.goldAndMall("mallsilver1", "secret123", 0);

        JobHarness.tapGroupButton(ShopScreen.purchaseCommand, "buy" + TRUCE_TOKEN);
        assertEquals(1, ShopScreen.screenState, "the buy panel of the good");
        // the count slider's knob a tenth along its track: 1 of the 10 tokens his silver pays for, not at its end
        JobHarness.runFor(300);
        short[] track = BuildPage.buyButtonRect;
        int knobW = BaseRes.getResWidth(8176, 0), knobH = BaseRes.getResHeight(8176, 0);
        int knobY = (track[3] - knobH) / 2 + track[1] + 1;
        assertTrue(JobHarness.textPixels(0x664D2D, track[0] + track[2] / 10 - knobW / 2, knobY, knobW, knobH) > 20, "the knob at 1 of 10");
        assertEquals(0, JobHarness.textPixels(0x664D2D, track[0] + track[2] - knobW / 2, knobY, knobW, knobH), "a knob at the end");
        // the count box: 1; the buy button: Gold, Silver, Return; Silver; the confirm's OK
        buyOneWithSilver();
        JobHarness.until("the purchase's answer", 5000, () -> CityPageFlow.pendingTitle != null
                && !DrawHelper.isWaiting());
        assertEquals("1 x Truce token bought for 200 silver", CityPageFlow.pendingTitle);
        assertEquals(1800L, JobHarness.field(JobHarness.serverRole("mallsilver1"), "silver"));
        assertEquals(1, AwardPanel.sumWeightByKey(TRUCE_TOKEN));
        JobHarness.until("the silver left", 3000, () -> CityBattleScreen.silver == 1800L);

        // the answer's Pay: the recharge page (unpaid, its empty list's return); back on the mall, whose
        // return leaves it for the fief page it was opened from
        JobHarness.tapRect(CityPageFlow.altArea);
        JobHarness.until("the unpaid answer", 5000, () -> PageMain.getStatus() == 56 && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the mall again", 3000, () -> PageMain.getStatus() == 28);
        JobHarness.runFor(300);
        // a second one, its Pay, the unpaid answer, and the page's red Return (top right): the mall again,
        // whose return leaves it as well
        CityPageFlow.pendingTitle = null;
        JobHarness.tapGroupButton(ShopScreen.purchaseCommand, "buy" + TRUCE_TOKEN);
        buyOneWithSilver();
        JobHarness.until("the second purchase's answer", 5000, () -> CityPageFlow.pendingTitle != null
                && !DrawHelper.isWaiting());
        JobHarness.until("the silver left", 3000, () -> CityBattleScreen.silver == 1600L);
        JobHarness.tapRect(CityPageFlow.altArea);
        JobHarness.until("the unpaid answer again", 5000, () -> PageMain.getStatus() == 56 && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the mall by the red Return", 3000, () -> PageMain.getStatus() == 28);
        JobHarness.runFor(300);
        JobHarness.key(262144);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }

    /** On the good's buy panel: the count box 1, the buy button: Gold, Silver, Return; Silver; the confirm's OK. */
    static void buyOneWithSilver() {
        JobHarness.key(1);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.text("buyadjust", "1");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.choose("statecompop", 1);
        int[] r = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }
}
