package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.GameData;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.ShopScreen;

/**
 * A new player who skipped the guide opens the mall (Shop, first entry) and taps the middle of each
 * tab of its tab row in turn: each tab is lit and its goods asked for; the mall stays open (the
 * shared return's layer lies over the sixth tab). Each tab lists the goods of its kind, the kind
 * the game's prop table gives the item: Production, Speed, Treasure, Chests the kinds of the
 * depot's categories of the same icon (2, 1, 0, 3), Other the rest (4, 5); Production (the totem
 * fragment), Speed, Treasure and Other (the general soul) have goods, Featured, Equip and Chests
 * (the table marks no good featured and names no equipment or chest) none. A picked good's frame
 * stands round its cell (ShopScreen.drawGoodsGrid), not a column's width left of it.
 */
class MallTabsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void everyTabOfTheRowSwitches() {
        JobHarness.newPlayer("malltab1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && !DrawHelper.isWaiting());
        // Hot: all seventeen goods, twelve a page
        assertEquals(12, ShopScreen.goodIds[1].length, "Hot's first page");
        assertEquals(2, ShopScreen.goldCountsByTab[1][0], "Hot's pages");
        for (int i = 1; i < ShopScreen.tabNames.length; i++) {
            // the middle of the tab, where a player taps it
            JobHarness.tap(ButtonDrawer.getButtonX(ShopScreen.typeCommand, ShopScreen.tabNames[i]) + DrawHelper.getButtonWidth(4) / 2,
                    ButtonDrawer.getButtonY(ShopScreen.typeCommand, ShopScreen.tabNames[i]) + DrawHelper.getButtonHeight(4) / 2);
            JobHarness.until("the goods of tab " + i, 5000, () -> !DrawHelper.isWaiting());
            assertEquals(28, PageMain.getStatus(), "the mall stays open on tab " + i);
            assertEquals(i, ShopScreen.pageOffset, "tab " + i + " lit");
            assertEquals(i + 1, ShopScreen.pageIndex, "tab " + i + "'s goods");
            int[] kinds = {-1, -1, -1, 2, 1, 0, 3};
            for (short item : ShopScreen.goodIds[i + 1]) {
                int kind = GameData.GameUtil.getKindOf(item);
                assertTrue(i < kinds.length ? kind == kinds[i] : kind >= 4, "item " + item + " of kind " + kind + " on tab " + i);
            }
        }
        assertEquals(3, ShopScreen.goodIds[4].length, "the production goods");
        assertEquals(3, ShopScreen.goodIds[5].length, "the speed-up goods");
        assertEquals(10, ShopScreen.goodIds[6].length, "the treasures");
        assertEquals(1, ShopScreen.goodIds[8].length, "the other goods");

        // Hot's second good picked: its frame stands round it, under the buy panel, none over the
        // fief page left of the mall
        JobHarness.tap(ButtonDrawer.getButtonX(ShopScreen.typeCommand, ShopScreen.tabNames[0]) + 4,
                ButtonDrawer.getButtonY(ShopScreen.typeCommand, ShopScreen.tabNames[0]) + 4);
        JobHarness.until("Hot's goods", 5000, () -> !DrawHelper.isWaiting());
        int w = ShopScreen.itemOrigin[0];
        int y = ShopScreen.itemOrigin[1] - 4;
        int h = BaseRes.getResHeight(10370, 0) + 8;
        int[] before = BasePaint.getScreen().getRGB(0, y, w, h, null, 0, w);
        String good = "buy" + ShopScreen.goodIds[1][1];
        JobHarness.tap(ButtonDrawer.getButtonX(ShopScreen.purchaseCommand, good) + 4,
                ButtonDrawer.getButtonY(ShopScreen.purchaseCommand, good) + 4);
        assertEquals(1, ShopScreen.screenState, "the buy panel of the good");
        JobHarness.runFor(100);
        assertArrayEquals(before, BasePaint.getScreen().getRGB(0, y, w, h, null, 0, w), "nothing drawn left of the goods");
    }
}
