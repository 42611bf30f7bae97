package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.SupportPanel;

/**
 * A new player on the world map taps his city, whose record he never opened, and at once its 进入城池
 * (OK on it) while the panel's own record (4888, asked for as the panel opens) is on its way: the
 * city's full record is asked for under the wait 联网城池数据, and its reply opens the city page; the
 * panel's record, read first, does not take the city page's turn.
 */
class CityPanelEnterJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void enterCityWhileThePanelsRecordIsOnItsWay() {
        JobHarness.newPlayer("panelenter1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        JobHarness.tapCity(home);
        JobHarness.until("the panel's record", 3000, () -> SupportPanel.pendingAction == -1);
        JobHarness.runFor(300);
        assertEquals(1, CityData.getLoadState(home));
        CityAttackWaitJobTest.okWhileRecordOut(home, "intoownercity");
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 10);
        assertEquals(home, SupportPanel.cityId);
    }
}
