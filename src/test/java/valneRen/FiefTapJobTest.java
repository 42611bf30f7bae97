package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * On the fief page a new player who skipped the guide taps the left soft-key corner: the main
 * menu opens; back closes it; then he taps his head in the top-left corner: his role info opens.
 */
class FiefTapJobTest {

    /** The right soft key, back in the menu. */
    static final int KEY_BACK = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void tapsOnTheCornerAndTheHeadOpenTheMenuAndTheRoleInfo() {
        JobHarness.newPlayer("fieftap1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        int[] corner = CityMap.cancelRect;
        JobHarness.tap(corner[0] + corner[2] / 2, corner[1] + corner[3] / 2);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        JobHarness.key(KEY_BACK);
        assertEquals(0, FiefMapPage.state);

        JobHarness.tap(BaseRes.getResWidth(1924, 0) / 4, BaseRes.getResHeight(1924, 0) / 2);
        JobHarness.until("the role info page", 5000, () -> PageMain.getStatus() == 75
                && ButtonDrawer.getButtonX("roleInfoPanelCommandList", "changehead") > 0);
    }
}
