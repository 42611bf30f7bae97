package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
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
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(300);
        int[] b = BuildPage.centerTopButton;
        JobHarness.tap(b[0] + b[2] / 2, b[1] + scriptAPI.baseAPI.BaseRes.getResHeight(8, 0) / 2);
        JobHarness.until("the city's page", 5000, () -> PageMain.getStatus() == 10);
        Object role = JobHarness.serverRole("citypairs1");
        assertEquals(((List<?>) JobHarness.field(role, "generals")).size(), SupportPanel.armyCount);
        assertEquals(1, SupportPanel.cityHpA);
        assertEquals(10 * valneRen.data.CityData.getLevel(SupportPanel.cityId), SupportPanel.cityHpB);
    }
}
