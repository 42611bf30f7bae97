package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A city whose wall nothing has worn: a new player who skipped the guide taps the nearest other city
 * of his country on the world map and its repair (修城); the wall's tab shows the wall whole (the
 * map's record), so its repair button says there is no wall point to repair and asks for no amount.
 */
class CityRepairWholeWallTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aWholeWallHasNothingToRepair() {
        JobHarness.newPlayer("cityrepair2", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        long target = CityRepairJobTest.neighbourCity("cityrepair2", home);
        // the repair page: the server's record of the city (4868), the wall's tab laid out
        CityRepairJobTest.openRepairPage(target);
        assertEquals(1, SupportPanel.tabIndex);
        int cap = 1000 * (Short) JobHarness.field(JobHarness.serverCity(target), "level");
        assertArrayEquals(new int[]{cap, cap}, SupportPanel.wall);
        // its repair button: the wall has no point missing, so there is nothing to repair
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        String full = CityBattleScreen.localize(210, "di_\u63d0\u793a\u57ce\u5899\u6700\u5927", null);
        JobHarness.until("the wall is whole", 3000, () -> full.equals(DrawHelper.message));
        assertEquals(1, SupportPanel.fixState);
    }
}
