package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.gameHD.ShopScreen;

/**
 * A player without gold pays a mall item in silver: the item's buy button, the count 1, the
 * currency choice's Silver, confirmed; the server takes the silver (4354 type 1), the item goes to
 * his depot and the mall shows the silver left.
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
        // the count box: 1; the buy button: Gold, Silver, Return; Silver; the confirm's OK
        JobHarness.key(1);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.text("buyadjust", "1");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.choose("statecompop", 1);
        int[] r = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the purchase's answer", 5000, () -> CityPageFlow.pendingTitle != null
                && !DrawHelper.isWaiting());
        assertEquals("1 x Truce token bought for 200 silver", CityPageFlow.pendingTitle);
        assertEquals(1800L, JobHarness.field(JobHarness.serverRole("mallsilver1"), "silver"));
        assertEquals(1, AwardPanel.sumWeightByKey(TRUCE_TOKEN));
        JobHarness.until("the silver left", 3000, () -> CityBattleScreen.silver == 1800L);
    }
}
