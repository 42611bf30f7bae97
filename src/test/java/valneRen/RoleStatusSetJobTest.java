package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;
import valneRen.gameHD.ShopScreen;

/**
 * A new player buys a truce token in the mall with gold (4354: the reply's bag holds it) and opens
 * Role, Status: the truce is listed, not running, with its open button. He opens it with his token
 * (the prop list of the token's row, use, confirm: 4418), the server runs an eight-hour truce and
 * takes the token, and the row shows its time with the cancel button; he cancels it (12593) and the
 * list shows it stopped again.
 *
 * Gap: the billing stand-in stays unpaid, so the test gives the server's role the token's price in
 * gold, which the player learns at his next game login.
 */
class RoleStatusSetJobTest {

    private static final long TRUCE_TOKEN = 103;

    /** The token's gold price on the server stand-in (Jobs.ITEM_GOLD). */
    private static final long TRUCE_TOKEN_GOLD = 20;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * The player comes to hold a truce token: he buys one in the mall with gold. The billing
     * stand-in stays unpaid, so the test gives the server's role the token's price in gold; the
     * player learns his gold when he logs in again (the game login tells the client its gold), goes
     * from the world map back into his fief, opens the mall, buys one token with gold (4354) and
     * closes the mall: the purchase's reply puts the token in the client's props store.
     */
    private static void buyTruceToken(String account, String password) {
        MallGoldJobTest.goldAndMall(account, password, TRUCE_TOKEN_GOLD);
        // the token's goods, one of them, paid in gold, confirmed; the answer in the mall's popup;
        // its bag: the token held
        assertEquals("1 x Truce token bought for 20 gold", MallGoldJobTest.buyOne(TRUCE_TOKEN));
        assertEquals(1, AwardPanel.sumWeightByKey(TRUCE_TOKEN));
        Object role = JobHarness.serverRole(account);
        assertEquals(0L, JobHarness.field(role, "gold"));
        assertEquals(1, ((Map<?, ?>) JobHarness.field(role, "items")).get(TRUCE_TOKEN));
        assertEquals(0, ShopScreen.screenState);
        MallGoldJobTest.leaveMall();
    }

    /** Taps the first button of the message box shown, which has the given number of buttons. */
    private static void tapFirstButton(int buttons) {
        int[] r = DrawHelper.buttonRect(0, buttons);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void playerOpensATruceWithHisTokenAndCancelsIt() throws ReflectiveOperationException {
        JobHarness.newPlayer("truce1", "secret123");
        JobHarness.skipGuide();
        buyTruceToken("truce1", "secret123");
        JobHarness.runFor(500);
        JobHarness.menu(1, 1);
        JobHarness.until("the status list", 5000, () -> CityBattleScreen.countFilledSlots("roleStatusList") == 2);
        assertArrayEquals(new long[] {-1}, RolePanel.commandTimes, "the truce is listed, not running");
        assertEquals("rolestatelal1weidakai", RolePanel.roleKeys[1]);

        // Open: the props of the truce's row, the token chosen, use, confirm.
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1weidakai");
        JobHarness.until("the prop list", 3000, () -> RolePanel.pageState == 3 && BuildPage.propIds != null);
        assertArrayEquals(new short[] {(short) TRUCE_TOKEN}, BuildPage.propIds);
        assertEquals(1, BuildPage.propCounts[0]);
        short[] panel = valneRen.game.GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 25, panel[4] + 15);
        JobHarness.choose("statecompop", 0);
        JobHarness.choose("propuse", 0);
        JobHarness.until("the truce running", 5000, () -> RolePanel.getLeftTime(1) > 0);
        tapFirstButton(1);
        long left = RolePanel.getLeftTime(1);
        assertTrue(left > 8 * 3600000L - 60000 && left <= 8 * 3600000L, String.valueOf(left));
        assertEquals(0, AwardPanel.sumWeightByKey(TRUCE_TOKEN), "the token is used up");
        Object role = JobHarness.serverRole("truce1");
        assertEquals(1, ((List<?>) JobHarness.field(role, "statuses")).size());
        assertEquals("rolestatelal1kaiqi2", RolePanel.roleKeys[2]);

        // Cancel: its button, then OK in the confirm.
        JobHarness.tapGroupButton("rolestatecomm", "rolestatelal1kaiqi2");
        assertEquals(4, RolePanel.pageState);
        tapFirstButton(2);
        JobHarness.until("the truce stopped", 5000, () -> RolePanel.commandTimes != null
                && RolePanel.commandTimes.length == 1 && RolePanel.commandTimes[0] == -1);
        assertEquals(0, ((List<?>) JobHarness.field(role, "statuses")).size());
        assertEquals("rolestatelal1weidakai", RolePanel.roleKeys[1]);
        assertEquals(75, PageMain.getStatus());
    }
}
