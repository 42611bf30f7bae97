package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.RolePanel;

/**
 * The office's command menu, its first entry: the office's details page opens over the office, and
 * its back bar returns to the office as it was (unlike the raise page, the details do not fetch the
 * office again), and so does the office's close, which shows beside it.
 */
class RoleOfficeDetailsTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void detailsCommandShowsTheOfficeAndGoesBack() {
        JobHarness.newPlayer("details1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();
        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> AwardPanel.officeState == 1 && AwardPanel.rank == 1);
        long fetched = AwardPanel.timeC;

        JobHarness.tapItem("officeBase_CommandName", "officeBase_CommandName0");
        JobHarness.until("the details page", 3000, () -> AwardPanel.officeState == 3 && AwardPanel.rank == 7);
        JobHarness.tapRect(AwardPanel.wordStates);
        JobHarness.until("back on the office", 3000, () -> AwardPanel.officeState == 1 && AwardPanel.rank == 1);
        JobHarness.runFor(500);
        assertEquals(fetched, AwardPanel.timeC, "the office is not fetched again");
        assertEquals(7, RolePanel.pageState);

        // the office's close, drawn beside the details' back bar, closes them as well
        JobHarness.tapItem("officeBase_CommandName", "officeBase_CommandName0");
        JobHarness.until("the details page again", 3000, () -> AwardPanel.officeState == 3 && AwardPanel.rank == 7);
        JobHarness.tapRect(AwardPanel.closeButtonRect);
        JobHarness.until("back on the office after close", 3000, () -> AwardPanel.officeState == 1 && AwardPanel.rank == 1);
        JobHarness.runFor(300);
        assertEquals(7, RolePanel.pageState);
    }
}
