package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.gameHD.RolePanel;

/**
 * The server's day ends 10 min after the start (brought to 3 s away on the page). A new player whose
 * subsidy of the day is taken (the server keeps it so) opens the role page: its salary button is shaded. Left open past midnight, the
 * page asks today's subsidy again: the button is lit, and its press takes the new day's subsidy.
 */
class RoleSalaryNextDayJobTest {

    static final long DAY = 24 * 3600000L;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.shiftClockTo(-600000);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    static long serverDay() {
        return JobHarness.serverNow() / DAY;
    }

    @Test
    void salaryLitPastMidnight() {
        JobHarness.newPlayer("salary2", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("salary2");
        long today = serverDay();
        JobHarness.setField(role, "salaryDay", today);
        JobHarness.menu(1, 0);
        JobHarness.until("today's subsidy taken, the button shaded", 5000, () -> PageMain.getStatus() == 75
                && RolePanel.activationState == 1 && !RolePanel.active2 && serverDay() == today);
        // midnight brought to 3 s away: the lead set at the start is what a loaded machine's set-up may take
        JobHarness.passTime(DAY - Math.floorMod(JobHarness.serverNow(), DAY) - 3000);
        JobHarness.until("the next day's subsidy offered", 60000, () -> RolePanel.active2);
        JobHarness.tapGroupButton("roleInfoPanelCommandList", "receiveSalary");
        JobHarness.until("the next day's subsidy taken", 5000,
                () -> JobHarness.field(role, "salaryDay").equals(today + 1));
    }
}
