package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A new player recruits an officer into his office: the recruit button shows the day's candidates
 * (25348) drawn on the page, a tap on the first opens him, hire sends 25347 and the answer's message shows; the
 * office then holds the officer (the officers asked again, 25346), here and on the server.
 */
class RoleOfficeHireJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the office of the ministry of personnel, then its first candidate hired. */
    static long hireFirstCandidate() {
        RoleOfficeJobTest.openMinistries();
        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> RolePanel.pageState == 7 && AwardPanel.officeState == 1
                && AwardPanel.rank == 1);

        JobHarness.tapRect(AwardPanel.recruitButtonRect);
        JobHarness.until("the candidates", 5000, () -> AwardPanel.officeState == 5 && AwardPanel.candidateIds != null);
        JobHarness.runFor(200);
        // the page draws its candidates: it leaves no clip behind for the next frame
        assertArrayEquals(new int[] {0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()}, BasePaint.getClip());
        long id = AwardPanel.candidateIds[0];
        JobHarness.tapRect(AwardPanel.firstCandidateRect);
        JobHarness.until("the candidate's page", 3000, () -> AwardPanel.officeState == 6);
        assertEquals(id, AwardPanel.candidateId);

        JobHarness.tapRect(AwardPanel.hireButtonRect);
        JobHarness.until("the hire's answer", 5000, () -> AwardPanel.officeState == 1 && DrawHelper.dialogShowing);
        assertEquals(0, AwardPanel.requestResult, AwardPanel.requestMessage);
        JobHarness.closeMessage();
        JobHarness.until("the officers", 5000, () -> AwardPanel.officerKeys.length == 1 && AwardPanel.rank == 4);
        return id;
    }

    @Test
    void playerHiresAnOfficer() {
        JobHarness.newPlayer("hire1", "secret123");
        JobHarness.skipGuide();
        long id = hireFirstCandidate();
        assertEquals(id, AwardPanel.officerKeys[0]);
        java.util.List<?> officers = (java.util.List<?>) JobHarness.field(
                JobHarness.field(JobHarness.serverRole("hire1"), "office"), "officers");
        assertEquals(1, officers.size());
        assertEquals(id, JobHarness.field(officers.get(0), "id"));
        assertEquals(7, RolePanel.pageState);
        assertEquals(75, PageMain.getStatus());
    }
}
