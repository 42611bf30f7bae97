package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.MarketPage;

/**
 * A new player opens the market's gold tab from the main menu and asks for copper for gold: the
 * market checks the cost against the gold the player has (none) and says so; no exchange is sent
 * and copper stays as it was.
 */
class MarketGoldJobTest {

    /** The left soft key as the launcher hands it. */

    /** Key bit that moves the focus of the market's buttons down. */
    private static final int KEY_DOWN = 2;

    /** The right soft key: cancels a confirm box. */
    private static final int KEY_SOFT_RIGHT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerWithoutGoldCannotBuyCopper() throws ReflectiveOperationException {
        JobHarness.newPlayer("market2", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        // Market, then its first entry: buying resources with gold.
        JobHarness.menu(4, 0);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 0);
        long copper = RoleData.accumA;

        // Focus 0 (recharge) -> 2 (gold to copper), then the count dialog at one, the gold option.
        JobHarness.key(KEY_DOWN);
        assertEquals(2, MarketPage.selectedIndex);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(2, MarketPage.state, "the count dialog");
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(1, MarketPage.amount);
        // First the silver option, whose confirm is cancelled: back on the market.
        JobHarness.key(KEY_DOWN);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(KEY_SOFT_RIGHT);
        assertEquals(0, MarketPage.state, "back on the market after the cancel");

        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(1, MarketPage.amount);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.key(JobHarness.KEY_OK);

        assertEquals(CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), shownTip());
        assertEquals(0, MarketPage.state, "back on the market");
        assertEquals(copper, RoleData.accumA);
        assertEquals(500, MarketPage.todayQuota, "the daily quota is untouched");
    }

    /** The text of the tip the page shows last (DrawHelper keeps it to itself). */
    private static String shownTip() throws ReflectiveOperationException {
        Field f = DrawHelper.class.getDeclaredField("tipText");
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
