package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A new player with one officer hired taps the officer's row in his office: the officer's page
 * shows him; back on the office he picks "raise" in the office's command menu: the raise page
 * sends 25347 (raise) and the office, fetched again, stands at level 2, here and on the server.
 * The raise costs the gold its page names (黄金升级 5), not copper, and the gold he holds follows
 * with the answer (4423).
 */
class RoleOfficeCommandsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisOfficerAndRaisesHisOffice() {
        JobHarness.newPlayer("command1", "secret123");
        JobHarness.skipGuide();
        long id = RoleOfficeHireJobTest.hireFirstCandidate();
        String name = AwardPanel.officerNames[0];

        JobHarness.tapItem("OFFICER_COMMANDLIST", "OFFICER_COMMANDLIST0");
        JobHarness.until("the officer's page", 3000, () -> AwardPanel.officeState == 7);
        assertEquals(id, AwardPanel.shownOfficerId);
        assertEquals(name, AwardPanel.label);
        JobHarness.tapRect(AwardPanel.candidateBackRect);
        JobHarness.until("back on the office", 3000, () -> AwardPanel.officeState == 1);

        JobHarness.tapItem("officeBase_CommandName", "officeBase_CommandName1");
        JobHarness.until("the raise page", 3000, () -> AwardPanel.officeState == 4 && AwardPanel.rank == 3);
        Object role = JobHarness.serverRole("command1");
        JobHarness.setField(role, "gold", 7L);
        long copper = (Long) JobHarness.field(role, "copper");
        JobHarness.tapRect(AwardPanel.itemLevels2);
        JobHarness.until("the raise's answer", 5000, () -> AwardPanel.officeState == 1 && DrawHelper.dialogShowing);
        assertEquals(0, AwardPanel.requestResult, AwardPanel.requestMessage);
        assertEquals(2L, JobHarness.field(role, "gold"));
        assertTrue((Long) JobHarness.field(role, "copper") >= copper);
        assertEquals(2L, CityBattleScreen.gold);
        JobHarness.closeMessage();
        JobHarness.until("the office at level 2", 5000, () -> AwardPanel.officeLevel == 2);
        assertEquals((short) 2, JobHarness.field(JobHarness.field(JobHarness.serverRole("command1"), "office"), "level"));
        assertEquals(7, RolePanel.pageState);
    }
}
