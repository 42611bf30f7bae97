package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player taps his city on the world map and at once its totem button (OK on it) while the
 * panel's own record (4888, asked for as the panel opens) is on its way: the totem page opens, and
 * the panel's record, read under its own action, still fills the panel he goes back to (the
 * garrison's cap, the totem none).
 */
class CityPanelTotemTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void totemTappedWhileThePanelsRecordIsOnItsWay() {
        JobHarness.newPlayer("paneltotem2", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        int i = 0;
        while (CityMap.cityIds2[i] != home) {
            i++;
        }
        short[] p = CityMap.cityPositions[i];
        int x = p[0] * 64 - CityMap.offsetX + 64, y = p[1] * 64 - CityMap.offsetY + 32;
        // the stand-in answers no request while it is held: the panel's record stays on its way
        synchronized (JobHarness.server) {
            BaseInput.pointerPressed(x, y);
            JobHarness.frame();
            BaseInput.pointerReleased(x, y);
            JobHarness.until("the city panel", 3000, () -> CityMap.gameMode == 4 && CityMap.subState == 1);
            assertEquals(-1, CityData.feeIndex(home));
            CityAttackWaitJobTest.okOnPanel("cityTotemCheck");
            assertEquals(23, SupportPanel.pageIndex);
        }
        JobHarness.until("the records read", 3000, () -> CityData.feeIndex(home) >= 0 && SupportPanel.pendingAction == -1);
        JobHarness.runFor(500);
        assertEquals(23, SupportPanel.pageIndex);
        assertTrue(SupportPanel.armyMax > 0, "the panel's record was left unread");
        assertEquals(-1, SupportPanel.borderShort);
    }
}
