package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * The trait page's shortage notice (CityTraitsShortageTest's way) closed by the back key, which
 * answers its cancel: the page takes keys again, and the back key then leaves it for the tabs. The
 * manage tab's transfer form, opened next, also leaves for the tabs on the back key.
 */
class CityTraitsShortageBackKeyTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyClosesTheNoticeAndTheForms() {
        JobHarness.newPlayer("traits3", "secret123");
        JobHarness.skipGuide();
        CityTraitsShortageTest.openTraitPage();
        int row = CityData.indexOf(CityData.cities[0]);
        JobHarness.until("the trait page's cost", 5000, () -> CityData.upgradeCosts[row] > 0);
        JobHarness.runFor(300);
        JobHarness.tapRect(CityPageFlow.alternateRect);
        JobHarness.until("the shortage notice", 3000, () -> CityPageFlow.infoPending && DrawHelper.dialogShowing);
        JobHarness.key(0x40000);
        JobHarness.until("the notice closed", 3000, () -> !CityPageFlow.infoPending);
        assertEquals(40, CityPageFlow.cooldown);
        JobHarness.key(0x40000);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        // the transfer form (CityPageFlow state 80) closes on the back key too
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage4") + 4, ui.UiManager.getChildY("manage", "manage4") + 4);
        JobHarness.until("the transfer form", 3000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 80);
        JobHarness.runFor(300);
        JobHarness.key(0x40000);
        JobHarness.until("back on the tabs again", 3000, () -> SupportPanel.state == 0);
    }
}
