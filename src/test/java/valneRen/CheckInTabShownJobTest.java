package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.CheckInPage;

/**
 * A new player gets the day's check-in page: the tab over its activity panel shows its image
 * (the page built its tab bar but drew it nowhere).
 */
class CheckInTabShownJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theActivityPanelsTabShows() throws Exception {
        JobHarness.newPlayer("checktab1", "secret123");
        JobHarness.skipGuideToCheckIn();
        JobHarness.until("the check-in page", 10000, () -> PageMain.getStatus() == 82
                && CheckInPage.CheckInPageStatus == 0);
        JobHarness.runFor(300);
        SiteTabImagesJobTest.tabImagesShown("lable_menu");
    }
}
