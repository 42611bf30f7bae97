package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.gameHD.RolePanel;

/**
 * A new player has no gold: paying his officer in gold is refused by the server, the refusal's
 * message shows, the officer stays unpaid and the salary page stays open for another choice.
 */
class RoleOfficeSalaryRefusedTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void payWithoutGoldIsRefused() {
        JobHarness.newPlayer("salary2", "secret123");
        JobHarness.skipGuide();
        RoleOfficeHireJobTest.hireFirstCandidate();
        short loyalty = AwardPanel.officerLoyalty[0];

        RoleOfficeSalaryJobTest.pay(1);
        assertEquals(-3, AwardPanel.requestResult, AwardPanel.requestMessage);
        JobHarness.closeMessage();
        JobHarness.runFor(500);
        assertEquals(0, AwardPanel.officerPaid[0]);
        assertEquals(loyalty, AwardPanel.officerLoyalty[0]);
        assertEquals(8, AwardPanel.officeState);
        assertEquals(1, AwardPanel.salaryState);
        assertEquals(7, RolePanel.pageState);
    }
}
