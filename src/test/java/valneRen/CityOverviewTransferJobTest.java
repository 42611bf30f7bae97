package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;

/**
 * A new player on his fief's city page (the overview tab) taps the transfer button (2047) beside the
 * fief's city name, where it is drawn (a button of style 8, as high as its image): the page of that
 * city opens.
 */
class CityOverviewTransferJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theTransferButtonOpensTheFiefsCity() {
        JobHarness.newPlayer("overview1", "secret123");
        JobHarness.skipGuide();
        tapTransfer();
        JobHarness.until("the city's page", 5000, () -> PageMain.getStatus() != 12);
        assertEquals(10, PageMain.getStatus());
    }

    /** From the fief page: the city page, its overview's transfer button (the top middle one) tapped. */
    static void tapTransfer() {
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(300);
        int[] b = BuildPage.centerTopButton;
        JobHarness.tap(b[0] + b[2] / 2, b[1] + BaseRes.getResHeight(8, 0) / 2);
    }
}
