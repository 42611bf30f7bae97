package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * An office holds its level + 2 officers. A new player hires the three candidates shown; the
 * recruit list then shows them hired (asked again after each hire) and opens none of them; new
 * candidates drawn for gold (the role's gold shown less the price at once) can be opened, but hiring
 * one is refused and the candidate's page stays.
 */
class RoleOfficeFullTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the office: the recruit list as the server has it now. */
    private static void openRecruitList() {
        JobHarness.tapRect(AwardPanel.recruitButtonRect);
        JobHarness.until("the candidates", 5000, () -> AwardPanel.officeState == 5 && AwardPanel.candidateIds != null
                && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
    }

    /** From the recruit list: the candidate of this slot opened and hired; the hire's answer. */
    private static int hire(int[] slot) {
        JobHarness.tapRect(slot);
        JobHarness.until("the candidate's page", 3000, () -> AwardPanel.officeState == 6);
        JobHarness.tapRect(AwardPanel.hireButtonRect);
        JobHarness.until("the hire's answer", 5000, () -> AwardPanel.requestReplyTime > 0 && DrawHelper.dialogShowing);
        int result = AwardPanel.requestResult;
        JobHarness.closeMessage();
        return result;
    }

    @Test
    void fullOfficeRefusesAHire() {
        JobHarness.newPlayer("full1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();
        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> RolePanel.pageState == 7 && AwardPanel.officeState == 1
                && AwardPanel.rank == 1);

        int[][] slots = {AwardPanel.firstCandidateRect, AwardPanel.secondCandidateRect, AwardPanel.thirdCandidateRect};
        for (int i = 0; i < 3; i++) {
            openRecruitList();
            assertEquals(0, hire(slots[i]), AwardPanel.requestMessage);
            JobHarness.until("the officers", 5000, () -> AwardPanel.officeState == 1 && !DrawHelper.dialogShowing);
        }
        openRecruitList();
        for (int i = 0; i < 3; i++) {
            assertEquals(1, AwardPanel.candidateHired[i]);
        }
        JobHarness.tapRect(slots[0]);
        JobHarness.runFor(500);
        assertEquals(5, AwardPanel.officeState, "a hired candidate opens no page");

        JobHarness.setField(JobHarness.serverRole("full1"), "gold", 15L);
        JobHarness.tapRect(AwardPanel.refreshButtonRect);
        JobHarness.until("the cost box", 3000, () -> AwardPanel.refreshDialogState == 2 && DrawHelper.dialogShowing);
        JobHarness.tapRect(DrawHelper.buttonRect(1, 3));
        JobHarness.until("the new candidates", 5000, () -> AwardPanel.officeState == 5 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        assertEquals(0, AwardPanel.candidateHired[0]);
        assertEquals(15L - AwardPanel.refreshPriceAlt, app.ui.CityBattleScreen.gold);

        assertEquals(-3, hire(slots[0]), AwardPanel.requestMessage);
        JobHarness.runFor(300);
        assertEquals(6, AwardPanel.officeState);
        assertEquals(1, AwardPanel.candidateState);
        assertEquals(3, AwardPanel.officerKeys.length);
    }
}
