package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.ResLayout;
import valneRen.gameHD.ShopScreen;

/**
 * The web form (platform form 3): the fief page's Mall, the Copper pouch's card, its buy panel, 白银 ticked,
 * the green buy button: the price's confirm, its OK; the server takes the silver, the pouch goes to the depot,
 * and the mall answers again (the panel's cancel, then another card).
 */
class MallWebFormBuyJobTest {

    private static final long COPPER_POUCH = 101;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("platform.form", "3");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theSilverPurchaseGoesThroughAndTheMallAnswers() {
        JobHarness.newPlayer("webmall1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
        JobHarness.skipGuide();
        JobHarness.setField(JobHarness.serverRole("webmall1"), "silver", 1990L);
        JobHarness.runFor(500);
        int[] r = CityMap.cancelRect;
        JobHarness.tap(r[4] + r[2] / 2, ResLayout.resHeightOffset(21, 0, r[1], 5) + r[3] / 2);
        JobHarness.until("the mall's goods", 10000, () -> PageMain.getStatus() == 28 && ShopScreen.goodIds != null
                && !DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.purchaseCommand, "buy" + COPPER_POUCH);
        assertEquals(1, ShopScreen.screenState, "the buy panel of the good");
        JobHarness.tapGroupButton(ShopScreen.buyTypeCommand, "silver");
        assertEquals(1, ShopScreen.currencyType, "silver ticked");
        JobHarness.tapGroupButton(ShopScreen.buyCommand, "buy");
        JobHarness.until("the price's confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the purchase's answer", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
        assertEquals(1890L, JobHarness.field(JobHarness.serverRole("webmall1"), "silver"));
        assertEquals(1, AwardPanel.sumWeightByKey(COPPER_POUCH));
        JobHarness.closeMessage();
        // the panel's cancel: the goods; another card: its panel
        JobHarness.tapGroupButton(ShopScreen.buyCommand, "cancle");
        JobHarness.until("the goods again", 3000, () -> ShopScreen.screenState == 0);
        JobHarness.tapGroupButton(ShopScreen.purchaseCommand, "buy" + COPPER_POUCH);
        assertEquals(1, ShopScreen.screenState, "the buy panel again");
    }
}
