package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map), brings the
 * nearest other city of his country into view, whose wall an attack has worn, and taps it: he holds
 * no fief there, so its panel offers the repair (修城). The repair page asks the server for the city's
 * record (4868) and opens on the wall's tab with the wall the map's record gives; its repair button
 * takes an amount of food, confirmed, as the order (4868): the server repairs a wall point for 60
 * food, and the page shows the wall as its answer leaves it; its close button goes back to the panel.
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
    static long neighbourCity(String account, long home) {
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

    /** On the world map: the city with this id brought into view, tapped, its panel's repair button: the repair page. */
    static void openRepairPage(long target) {
        JobHarness.scrollToCity(target);
        JobHarness.tapCity(target);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityinforepair");
        JobHarness.until("the repair page", 5000, () -> SupportPanel.pageIndex == 14 && SupportPanel.buildType == 1);
    }

    /** The server's wall of a city worn by an attack of strength attack against defence (Walls.wear). */
    static void wearWall(long city, int attack, int defence) {
        try {
            for (java.lang.reflect.Method w : Class.forName("server.Walls").getDeclaredMethods()) {
                if (w.getName().equals("wear")) {
                    w.setAccessible(true);
                    w.invoke(null, JobHarness.serverCity(city), attack, defence);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void playerRepairsACityOfHisCountry() {
        JobHarness.newPlayer("cityrepair1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        long target = neighbourCity("cityrepair1", home);
        // an attack as strong as its defence has worn half of the city's wall (no second player here)
        wearWall(target, 1000, 1000);
        int lost = (Integer) JobHarness.field(JobHarness.serverCity(target), "wallLost");
        int cap = 1000 * (Short) JobHarness.field(JobHarness.serverCity(target), "level");
        JobHarness.toWorldMap();
        // the repair page: the server's record of the city (4868), the wall's tab with the map's wall
        openRepairPage(target);
        assertEquals(1, SupportPanel.tabIndex);
        assertArrayEquals(new int[]{cap - lost, cap}, SupportPanel.wall);
        // its repair button: food for the missing points; 300 food offered (+10 a key up), confirmed
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        JobHarness.until("the amount input", 3000, () -> SupportPanel.fixState == 2);
        JobHarness.runFor(200);
        // the page draws the amount input (drawPanel4's state 2)
        assertEquals(2, SupportPanel.cityRank);
        long food = (Long) JobHarness.field(JobHarness.serverRole("cityrepair1"), "food");
        for (int i = 0; i < 30; i++) {
            JobHarness.key(1);
        }
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm", 3000, () -> SupportPanel.fixState == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        // the server repairs 5 points for 300 food; the page shows the wall as the answer leaves it
        JobHarness.until("the repaired wall", 5000, () -> SupportPanel.wall[0] == cap - lost + 5);
        assertEquals(lost - 5, JobHarness.field(JobHarness.serverCity(target), "wallLost"));
        // the 300 food paid, as the answer gives the role's food (the fief produces a little meanwhile)
        assertTrue(RoleData.accumB >= food - 300 && RoleData.accumB < food - 250, "food " + food + " -> " + RoleData.accumB);
        // the close button: back on the city's panel
        short[] close = SupportPanel.closeRect;
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the panel", 3000, () -> SupportPanel.pageIndex == 0);
        assertEquals(4, CityMap.gameMode);
    }
}
