package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.RolePanel;

/**
 * The role info page names the role's office in its info rows (a new player's too). The country
 * subsidy of the page is taken once a day: on opening, the page asks whether today's is taken and
 * shows what it gives beside its copper and food icons (12619 mode 0); the salary button takes it
 * (12619 mode 1: 100 copper and 100 food a grade); then the button is shaded and a second press is
 * refused on the page, with no request.
 */
class RoleSalaryTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's day at noon: no midnight between the two presses (a new day's subsidy is offered again)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static void tapSalary() {
        JobHarness.tap(ButtonDrawer.getButtonX("roleInfoPanelCommandList", "receiveSalary") + 4,
                ButtonDrawer.getButtonY("roleInfoPanelCommandList", "receiveSalary") + 4);
    }

    /** Closes the one-button message shown. */
    private static void closeTip() {
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    /** The name of the country the server keeps the role of an account in (null when it has none). */
    static Object countryName(String account) {
        Object role = JobHarness.serverRole(account);
        Object name = null;
        for (Object c : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            name = JobHarness.field(c, "id").equals(JobHarness.field(role, "countryId")) ? JobHarness.field(c, "name") : name;
        }
        return name;
    }

    @Test
    void subsidyIsTakenOnceADay() {
        JobHarness.newPlayer("salary1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(1, 0);
        JobHarness.until("today's subsidy not taken yet", 5000, () -> PageMain.getStatus() == 75
                && RolePanel.active2);
        assertEquals(100L * RoleData.grade, RolePanel.activationStart);
        assertEquals(100L * RoleData.grade, RolePanel.activationEnd);
        // the info's third row names his office (CountryData.getCountryName of RoleData.cityId): the server
        // makes a country's strongest member its king, as this new player, its only one
        assertEquals(valneRen.data.CountryData.getOfficialTitle(8), valneRen.data.CountryData.getCountryName(RoleData.getCityId()));
        long copper = RoleData.accumA;
        long food = RoleData.accumB;

        tapSalary();
        // (what the fief yields meanwhile comes on top: a few copper at most)
        JobHarness.until("the subsidy", 5000, () -> RoleData.accumA >= copper + 100L * RoleData.grade);
        BuildCostJobTest.assertNear(copper + 100L * RoleData.grade, RoleData.accumA);
        BuildCostJobTest.assertNear(food + 100L * RoleData.grade, RoleData.accumB);
        JobHarness.until("its message", 3000, () -> DrawHelper.dialogShowing);
        closeTip();
        JobHarness.runFor(300);
        assertFalse(RolePanel.active2);

        tapSalary();
        assertTrue(DrawHelper.dialogShowing, "the page says the subsidy cannot be taken now");
        JobHarness.runFor(1000);
        BuildCostJobTest.assertNear(copper + 100L * RoleData.grade, RoleData.accumA);
    }
}
