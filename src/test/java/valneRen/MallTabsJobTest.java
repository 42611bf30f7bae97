package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.ShopScreen;

/**
 * A new player who skipped the guide opens the mall (Shop, first entry) and taps the middle of each
 * tab of its tab row in turn: each tab is lit and its goods asked for; the mall stays open (the
 * shared return's layer lies over the sixth tab).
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
        for (int i = 1; i < ShopScreen.tabNames.length; i++) {
            // the middle of the tab, where a player taps it
            JobHarness.tap(ButtonDrawer.getButtonX(ShopScreen.typeCommand, ShopScreen.tabNames[i]) + DrawHelper.getButtonWidth(4) / 2,
                    ButtonDrawer.getButtonY(ShopScreen.typeCommand, ShopScreen.tabNames[i]) + DrawHelper.getButtonHeight(4) / 2);
            JobHarness.until("the goods of tab " + i, 5000, () -> !DrawHelper.isWaiting());
            assertEquals(28, PageMain.getStatus(), "the mall stays open on tab " + i);
            assertEquals(i, ShopScreen.pageOffset, "tab " + i + " lit");
            assertEquals(i + 1, ShopScreen.pageIndex, "tab " + i + "'s goods");
        }
    }
}
