package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.SupportPanel;

/**
 * A new player on his fief's city page taps the transfer button (CityOverviewTransferJobTest's
 * steps): the page of that city opens from its full record (4888, CityData.loadCity), whose
 * garrison pair (驻防: the generals of the roles holding fiefs there) and fief pair (封地: his one
 * fief of the city's cap, which the panel's fief buttons read) are as the server keeps them.
 */
class CityRecordPairsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theCitysGarrisonAndFiefsAreShownAsTheServerKeepsThem() {
        JobHarness.newPlayer("citypairs1", "secret123");
        JobHarness.skipGuide();
        CityOverviewTransferJobTest.tapTransfer();
        JobHarness.until("the city's page", 5000, () -> PageMain.getStatus() == 10);
        Object role = JobHarness.serverRole("citypairs1");
        assertEquals(((List<?>) JobHarness.field(role, "generals")).size(), SupportPanel.armyCount);
        assertEquals(1, SupportPanel.cityHpA);
        assertEquals(10 * valneRen.data.CityData.getLevel(SupportPanel.cityId), SupportPanel.cityHpB);
    }
}
