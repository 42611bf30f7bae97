package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player with gold buys in the mall and the mall shows the gold he has left: the purchase's
 * reply (12642) carries none, the gold query's answer (4423, ShopScreen.readGoldInfo: paid and free
 * gold, which together are the panel's "my gold") follows it from the server; a second purchase
 * is paid from the gold left.
 *
 * Gap: the billing stand-in stays unpaid, so the test gives the server's role its gold, which the
 * player learns at his next game login.
 */
class MallGoldJobTest {

    private static final long TRUCE_TOKEN = 103;

    /** Key bits: focus up a button row; the right soft key. */
    private static final int KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * The server's role gets this gold (billing stays unpaid); the player logs in again (the game
     * login tells the client its gold), goes from the world map into his fief and opens the mall.
     */
    static void goldAndMall(String account, String password, long gold) {
        JobHarness.setField(JobHarness.serverRole(account), "gold", gold);
        JobHarness.logInAgain(account, password);
        assertEquals(gold, CityBattleScreen.gold, "the gold, from the game login");
        // OK on his own city, the map's pick: its panel, into his fief
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the city panel", 3000, () -> CityMap.gameMode == 4 && CityMap.subState == 1);
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
    }

    /** In the mall: one of the item's goods, paid in gold, confirmed; the answer's back button. Gives the answer. */
    static String buyOne(long item) {
        JobHarness.tapGroupButton(ShopScreen.purchaseCommand, "buy" + item);
        assertEquals(1, ShopScreen.screenState, "the buy panel of the good");
        UsePropJobTest.buyOne();
        int[] r = DrawHelper.buttonRect(0, 2);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the purchase's answer", 5000, () -> CityPageFlow.pendingTitle != null
                && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
        String answer = CityPageFlow.pendingTitle;
        int[] back = CityPageFlow.headerFrame;
        JobHarness.tap(back[0] + back[2] / 2, back[1] + back[3] / 2);
        CityPageFlow.pendingTitle = null;
        return answer;
    }

    /**
     * The mall's right soft key: the fief page, with the main menu still open where it was left:
     * the same key closes it level by level.
     */
    static void leaveMall() {
        // (again if a loaded machine's frame let the first press go by)
        for (int i = 0; i < 3 && PageMain.getStatus() != 9; i++) {
            JobHarness.key(0x40000);
            JobHarness.runFor(500);
        }
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
    }

    @Test
    void theMallShowsTheGoldLeft() {
        JobHarness.newPlayer("mallgold1", "secret123");
        JobHarness.skipGuide();
        goldAndMall("mallgold1", "secret123", 50);

        assertEquals("1 x Truce token bought for 20 gold", buyOne(TRUCE_TOKEN));
        assertEquals(30, CityBattleScreen.gold, "50 less the token's 20");
        assertEquals(0, ShopScreen.screenState);
        assertEquals("1 x Truce token bought for 20 gold", buyOne(TRUCE_TOKEN));
        assertEquals(10, CityBattleScreen.gold);
        assertEquals(2, AwardPanel.sumWeightByKey(TRUCE_TOKEN));
        assertEquals(10L, JobHarness.field(JobHarness.serverRole("mallgold1"), "gold"));
        assertEquals(28, PageMain.getStatus());
    }
}
