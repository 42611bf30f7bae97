package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * The prop page of a use (BuildPage.beginSelection: the prop table 4422, the props of one row,
 * use, confirm) when the bag the client shows is out of date: the player's page still counts a
 * truce token the server no longer holds for him. He uses it on the truce (4418): the server
 * refuses, the page says the props are short (CityPageFlow.onItemResult, result 1), the reply's
 * bag sets the token's count to none, and the truce stays off. Holding none now, the page offers
 * only to buy one (BuildPage.requestMallGoods, 4352): the purchase page shows the token's goods and
 * gold price, and buying without gold is refused.
 *
 * Gap: the server pushes the bag after the game login (4448), so the client starts with the
 * server's bag, and each reply that changes the token's count carries it (the mall's 4354, the
 * truce's 4418). A bag out of date takes a change the client is not told of (the account playing
 * on another client), which one client cannot make: the test puts the token in the client's store
 * only.
 */
class UsePropJobTest {

    private static final int TRUCE_TOKEN = 103;

    /** Key bit that moves the focus of a button row up. */
    private static final int KEY_UP = 1;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The tip shown at the bottom of the screen (DrawHelper keeps it package-private). */
    static String tip() {
        try {
            Field f = DrawHelper.class.getDeclaredField("tipText");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** On the purchase page: the amount 1 typed into its field, then buy (the page's OK twice). */
    static void buyOne() {
        JobHarness.key(KEY_UP);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.text("buyadjust", "1");
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
    }

    @Test
    void aPropTheServerNoLongerHoldsIsRefused() {
        JobHarness.newPlayer("prop1", "secret123");
        JobHarness.skipGuide();
        AwardPanel.setValueByKey(TRUCE_TOKEN, 1);
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") == 2);
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1weidakai");
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3 && BuildPage.propIds != null);
        assertEquals(1, BuildPage.propCounts[0]);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);

        String shortOfProps = CityBattleScreen.localize(905, "di_\u63d0\u793a\u9053\u5177\u4e0d\u8db3", null);
        JobHarness.until("the refusal", 5000, () -> shortOfProps.equals(tip()));
        assertEquals(0, AwardPanel.sumWeightByKey(TRUCE_TOKEN), "the reply's bag: none held");
        assertArrayEquals(new long[] {-1}, RolePanel.commandTimes, "the truce is still off");
        assertEquals(0, ((List<?>) JobHarness.field(JobHarness.serverRole("prop1"), "statuses")).size());

        // Holding none now, the page offers to buy one: the token's goods (4352) on the purchase
        // page, with its gold price; he has no gold, so buying is refused.
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the status list again", 3000, () -> RolePanel.pageState == 1);
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1weidakai");
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3 && BuildPage.propIds != null);
        assertEquals(0, BuildPage.propCounts[0]);
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        // a loaded machine may count the tap a few frames later: the first popup's three entries until then
        JobHarness.until("buy and return only", 3000, () -> valneRen.game.GameDialogUi.responseTexts.length == 2);
        JobHarness.choose("statecompop", 0);
        JobHarness.until("the token's goods", 5000, () -> BuildPage.buildIds != null && BuildPage.mallState == 2);
        assertEquals(1, BuildPage.buildIds.length);
        assertEquals(20, BuildPage.goldPrices[0]);
        buyOne();
        assertEquals(1, BuildPage.buyAmount);
        assertEquals(CityBattleScreen.localize(215, "di_\u63d0\u793a\u6ca1\u6709\u9ec4\u91d1", null), DrawHelper.messageText);
        assertEquals(null, ((java.util.Map<?, ?>) JobHarness.field(JobHarness.serverRole("prop1"), "items")).get((long) TRUCE_TOKEN));
        assertEquals(75, PageMain.getStatus());
    }

}
