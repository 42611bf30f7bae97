package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide, whose city's wall an attack has worn, opens his city page
 * (Affairs -> Cities): its info tab shows the wall, and the repair button beside it opens the
 * repair page on the wall's tab (the city page's sub page). 120 food offered (+10 a key up) and
 * confirmed repair 2 wall points on the server, the page shows the wall as the answer leaves it, and
 * its close button goes back to the info tab, whose wall is the repaired one.
 */
class CityInfoRepairJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRepairsHisCityFromItsPage() {
        repairTwoWallPoints("inforepair1");
        // the close button: the info tab again
        short[] close = SupportPanel.closeRect;
        JobHarness.tap(close[0] + close[2] / 2, close[1] + close[3] / 2);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        assertEquals(10, PageMain.getStatus());
        // the info tab's wall (and the repair page it opens again) as repaired, not as before
        assertArrayEquals(SupportPanel.wall, CityData.getWall(CityData.cities[0]));
    }

    /** The steps above up to the repaired wall, the repair page left open; his city. */
    static long repairTwoWallPoints(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        // an attack with a third of the strength has worn a third of the wall (no second player here)
        CityRepairJobTest.wearWall(home, 1000, 2000);
        int lost = (Integer) JobHarness.field(JobHarness.serverCity(home), "wallLost");
        int cap = 1000 * (Short) JobHarness.field(JobHarness.serverCity(home), "level");
        JobHarness.openOwnCityPage();
        assertArrayEquals(new int[]{cap - lost, cap}, CityData.getWall(home));
        // the info tab's repair button beside the wall: the repair page, the wall's tab
        int[] r = SupportPanel.infoFourthRect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the repair page", 5000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.defensePage && SupportPanel.buildType == 1);
        assertArrayEquals(new int[]{cap - lost, cap}, SupportPanel.wall);
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        JobHarness.until("the amount input", 3000, () -> SupportPanel.fixState == 2);
        for (int i = 0; i < 12; i++) {
            JobHarness.key(1);
        }
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the confirm", 3000, () -> SupportPanel.fixState == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the repaired wall", 5000, () -> SupportPanel.wall[0] == cap - lost + 2);
        assertEquals(lost - 2, JobHarness.field(JobHarness.serverCity(home), "wallLost"));
        return home;
    }
}
