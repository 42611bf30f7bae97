package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.game.MarketPage;
import valneRen.game.SoldierData;

/**
 * A new player who skipped the guide, holding silver, opens Military -> Garrison on his fief and
 * its employ button (雇佣): the mercenary market of his fief (25168), three tiers, the first open
 * to his grade, its bands offered three to a page. He hires the first band (25170): the server
 * takes its price in silver, the band leaves the offer and stands among the hired; on the dismiss
 * tab he lets it go again.
 *
 * Gap: silver comes only from gold (the market), which the billing stand-in never sells, so the
 * server's role is given silver; the client learns it from the market's answer to an exchange of
 * copper for grain (MarketPage.readExchangeResult), the one reply that carries it to a new player.
 */
class EmployJobTest {

    static final int KEY_BACK = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: the bands offered are the day's (a midnight between the market
        // shown and the hire would draw new ones: the band tapped is gone)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    static long serverSilver(String account) {
        return (Long) JobHarness.field(JobHarness.serverRole(account), "silver");
    }

    /** The server's role gets silver; an exchange of copper for grain in the market shows it to the client; back on the fief page. */
    static void holdSilver(String account, long silver) throws ReflectiveOperationException {
        Object role = JobHarness.serverRole(account);
        JobHarness.setField(role, "silver", silver);
        JobHarness.menu(4, 1);
        JobHarness.until("the market rates", 10000, () -> MarketPage.copperRate != 0 && MarketPage.tradeMode == 1);
        long copper = RoleData.accumA;
        for (int i = 0; i < 4; i++) {
            JobHarness.key(JobHarness.KEY_OK);
        }
        JobHarness.until("the exchange reply", 10000, () -> RoleData.accumA != copper);
        JobHarness.tap(GameDialogUi.iconRect[0] + 5, GameDialogUi.iconRect[1] + 5);
        JobHarness.until("back on the fief page", 5000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(KEY_BACK);
        }
        JobHarness.runFor(500);
    }

    /** From the fief page, Military -> Garrison: the fief's garrison tab, then its employ button: the market. */
    static void openEmployPage() {
        JobHarness.openGarrisonTab();
        JobHarness.until("the garrison tab", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 5);
        JobHarness.runFor(500);
        int[] b = BuildPage.buildNeeds;
        JobHarness.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
        JobHarness.until("the market", 5000, () -> BuildPage.pendingAction == 11 && BuildPage.actionCodes != null);
        JobHarness.runFor(500);
    }

    /** Closes the page's message with its one button. */
    private static void closeMessage() {
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
    }

    /** Taps tab k of the employ page's tab bar. */
    private static void tapEmployTab(int k) {
        int i = CityBattleScreen.indexOfName("EmployLableName");
        int x = CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i];
        JobHarness.tap(x + CityBattleScreen.getTabItemWidth(i, k) / 2,
                BuildPage.armyIcons[1] + CityBattleScreen.getTabItemHeight(i, k) / 2);
    }

    @Test
    void playerHiresAndDismissesAMercenaryBand() throws Exception {
        JobHarness.newPlayer("employ1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9 && RoleData.accumA > 0);
        holdSilver("employ1", 100);
        assertEquals(100, CityBattleScreen.silver);

        openEmployPage();
        // three tiers; the first open to a new lord (grade 1), its price 10 silver; its bands
        assertArrayEquals(new byte[] {1, 2, 3}, BuildPage.actionCodes);
        assertArrayEquals(new byte[] {1, 5, 10}, BuildPage.pendingData);
        assertEquals(10, BuildPage.buildCosts[0]);
        long band = BuildPage.hireSlots[0][0];
        int offered = BuildPage.hireSlots[0].length;
        // the band's rows name its attributes by the "attr" name table: attack, defence, soldiers
        byte[] attrs = BuildPage.cityFlags[0][0];
        assertEquals("\u653b\u51fb", SoldierData.BagConfig.getItemTypeName(attrs[0]));
        assertEquals("\u5175\u529b", SoldierData.BagConfig.getItemTypeName(attrs[attrs.length - 1]));
        assertNull(BuildPage.deadlines);

        // each band's hire button carries its word (white on the button's image 10617)
        int bx = valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getButtonX("E_Right_CMD", "E_Right_CMD0");
        int by = valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getButtonY("E_Right_CMD", "E_Right_CMD0");
        org.junit.jupiter.api.Assertions.assertTrue(JobHarness.textPixels(0xFFFFFF, bx, by, DrawHelper.getButtonWidth(2), DrawHelper.getButtonHeight(2)) > 20);
        // hire the first band: the price, confirmed; the band is hired
        JobHarness.tapGroupButton("E_Right_CMD", "E_Right_CMD0");
        JobHarness.until("the price", 3000, () -> DrawHelper.dialogShowing && BuildPage.confirmPending2);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the band hired", 5000, () -> BuildPage.deadlines != null);
        assertArrayEquals(new long[] {band}, BuildPage.deadlines);
        assertEquals(offered - 1, BuildPage.hireSlots[0].length);
        assertEquals(90, serverSilver("employ1"));

        // the dismiss tab, once the message is closed: the hired band; dismissed, none is hired
        assertEquals(CityBattleScreen.localize(2640, "di_\u63d0\u793a\u96c7\u4f63\u6210\u529f", null), DrawHelper.messageText);
        closeMessage();
        tapEmployTab(1);
        JobHarness.until("the dismiss tab", 3000, () -> BuildPage.tmpMode == 1);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("EM_UNEMPLOY", "EM_UNEMPLOY0");
        JobHarness.until("the dismiss confirm", 3000, () -> DrawHelper.dialogShowing && BuildPage.dismissPending);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the band let go", 5000, () -> BuildPage.deadlines == null);
        assertEquals(CityBattleScreen.localize(2641, "di_\u63d0\u793a\u89e3\u96c7\u6210\u529f", null), DrawHelper.messageText);
        assertEquals(90, serverSilver("employ1"));
    }
}
