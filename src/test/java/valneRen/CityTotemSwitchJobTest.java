package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.DrawMath;
import valneRen.game.AppCore;
import valneRen.game.DrawHelper;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * The lord of a city (a new player who skipped the guide, his city's panel on the world map) opens
 * its totem page (图腾): its activation asks the fee of the city's scale (the city's record is asked
 * for: a panel opened from the map does not hold it), the fee the server takes. Once the server has
 * activated the first totem (4917), the page shows it running; the second totem's button then offers
 * the switch, and yes has the server run the second totem instead, which the page shows running.
 */
class CityTotemSwitchJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the totem page: taps the button of totem row i, as updateTotemMenu lays it out. */
    static void tapTotem(int i) {
        int[] list = CityBattleScreen.getTabIndexArray("ITEMLIST_CITY_TOTEM");
        int w = DrawHelper.buttonWidth(8);
        int h = DrawHelper.buttonHeight(8);
        int x = DrawMath.offsetY(list[0], SupportPanel.fiefLocked ? list[2] : list[2] + 20, w, -15);
        int y = AppCore.TextMetrics.alignX(SupportPanel.rowHeight2, h, 2,
                LayoutHelper.measureTextOffset("ITEMLIST_CITY_TOTEM", i, list[1], list[4]));
        JobHarness.tap(x + w / 2, y + h / 2);
    }

    /** Yes on the question shown; waits for the server's answer and closes it. */
    static void yes() {
        JobHarness.closeMessage();
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.panelMode == 0 && DrawHelper.dialogShowing
                && DrawHelper.messageText.equals(CityBattleScreen.localize(317, "di_\u63d0\u793a\u8bf7\u6c42\u6210\u529f", null)));
        JobHarness.closeMessage();
    }

    @Test
    void lordSwitchesTheTotemOfHisCity() {
        JobHarness.newPlayer("totemswitch1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.openCityPanel(home);
        JobHarness.tapPanelButton("cityTotemCheck");
        JobHarness.until("the totem page", 5000, () -> SupportPanel.pageIndex == 23 && SupportPanel.itemNames != null
                && CityData.feeIndex(home) >= 0);
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("totemswitch1");
        Object city = JobHarness.serverCity(home);
        long copper = (Long) JobHarness.field(role, "copper");
        // the first totem: its activation, at the fee the server takes
        tapTotem(0);
        JobHarness.until("the activation question", 3000, () -> SupportPanel.panelMode == 1 && DrawHelper.dialogShowing);
        String question = DrawHelper.messageText;
        yes();
        // the fee the question names (the city scale's, CityData.activateCosts) is taken, beside the fief's yield
        // counted at the request (a few units at most)
        long fee = CityData.activateCosts[CityData.feeIndex(home)];
        assertTrue(fee > 0 && question.contains(String.valueOf(fee)), question + " (fee " + fee + ")");
        BuildCostJobTest.assertNear(copper - fee, (Long) JobHarness.field(role, "copper"));
        assertEquals(CityData.totemAt(0), SupportPanel.pendingState);
        // the second totem: the switch
        tapTotem(1);
        JobHarness.until("the switch question", 3000, () -> SupportPanel.panelMode == 3 && DrawHelper.dialogShowing);
        yes();
        assertEquals(CityData.totemAt(1), JobHarness.field(city, "totem"));
        assertEquals(CityData.totemAt(1), SupportPanel.pendingState);
    }
}
