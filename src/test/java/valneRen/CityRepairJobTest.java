package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map), brings the
 * nearest other city of his country into view and taps it: he holds no fief there, so its panel
 * offers the repair (修城). The repair page asks the server for the city's record (4868) and opens
 * on the wall's tab; its repair button finds no wall point missing (the panel's wall) and says so;
 * its close button goes back to the panel.
 */
class CityRepairJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The city of the role's country nearest his own city, other than it. */
    private static long neighbourCity(String account, long home) {
        long country = (Long) JobHarness.field(JobHarness.serverRole(account), "countryId");
        short hx = (Short) JobHarness.field(JobHarness.serverCity(home), "x");
        short hy = (Short) JobHarness.field(JobHarness.serverCity(home), "y");
        long best = -1;
        double bestD = 1e9;
        for (Object m : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            double d = Math.hypot((Short) JobHarness.field(m, "x") - hx, (Short) JobHarness.field(m, "y") - hy);
            long id = (Long) JobHarness.field(m, "id");
            if ((Long) JobHarness.field(m, "countryId") == country && id != home && d < bestD) {
                bestD = d;
                best = id;
            }
        }
        return best;
    }

    @Test
    void playerRepairsACityOfHisCountry() {
        JobHarness.newPlayer("cityrepair1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.toWorldMap();
        long target = neighbourCity("cityrepair1", home);
        JobHarness.scrollToCity(target);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "cityinforepair") + 4,
                GameUtil.getButtonY("cityinfo", "cityinforepair") + 4);
        // the repair page: the server's record of the city (4868), the wall's tab laid out
        JobHarness.until("the repair page", 5000, () -> SupportPanel.pageIndex == 14 && SupportPanel.buildType == 1);
        assertEquals(1, SupportPanel.tabIndex);
        // its repair button: the panel's wall has no point missing, so there is nothing to repair
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        String full = CityBattleScreen.localize(210, "di_\u63d0\u793a\u57ce\u5899\u6700\u5927", null);
        JobHarness.until("the wall is whole", 3000, () -> full.equals(DrawHelper.message));
        JobHarness.closeMessage();
        // the close button: back on the city's panel
        short[] close = SupportPanel.closeRect;
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        assertEquals(4, CityMap.gameMode);
    }
}
