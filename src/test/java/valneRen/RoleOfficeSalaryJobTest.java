package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A player pays his officer's salary in gold from the office's salary page: all ticked, pay, the
 * cost box's gold button; the server takes the gold (a hundred salary a gold) and the officer's
 * loyalty rises by ten, shown paid once the officers are asked again.
 *
 * Gap: a new office holds no salary money (it comes in by the hour) and billing stays unpaid, so
 * the test gives the server's role its gold (as MallGoldJobTest does).
 */
class RoleOfficeSalaryJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the office with one officer: the salary page, every officer ticked, pay, the cost box's button. */
    static void pay(int button) {
        JobHarness.tapRect(AwardPanel.salaryButtonRect);
        JobHarness.until("the salary page", 3000, () -> AwardPanel.officeState == 8 && AwardPanel.salaryState == 1);
        JobHarness.tapRect(AwardPanel.selectAllRect);
        // the press counts once lit 150 ms: on a loaded machine that may fall after the tap's frames
        JobHarness.until("the officer selected", 3000, () -> AwardPanel.selectedFlags[0] == 1);
        JobHarness.tapRect(AwardPanel.payButtonRect);
        JobHarness.until("the cost box", 3000, () -> AwardPanel.salaryState == 3 && DrawHelper.dialogShowing);
        JobHarness.tapRect(DrawHelper.buttonRect(button, 3));
        JobHarness.until("the payment's answer", 5000, () -> AwardPanel.salaryState != 2 && DrawHelper.dialogShowing);
    }

    @Test
    void playerPaysInGold() {
        JobHarness.newPlayer("salary1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeHireJobTest.hireFirstCandidate();
        short loyalty = AwardPanel.officerLoyalty[0];
        int salary = AwardPanel.officerSalary[0];
        Object role = JobHarness.serverRole("salary1");
        JobHarness.setField(role, "gold", 10L);

        pay(1);
        assertEquals(0, AwardPanel.requestResult, AwardPanel.requestMessage);
        JobHarness.closeMessage();
        JobHarness.until("the officer paid", 5000, () -> AwardPanel.officerPaid[0] == 1);
        assertEquals(loyalty + 10, AwardPanel.officerLoyalty[0]);
        assertEquals(10L - (salary + 99) / 100, (long) (Long) JobHarness.field(role, "gold"));
        assertEquals(8, AwardPanel.officeState);
        assertEquals(7, RolePanel.pageState);
    }
}
