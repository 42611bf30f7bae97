package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.RolePanel;

/**
 * A player asks for new recruit candidates: the recruit list's refresh button asks with the count of
 * refreshes left and both prices, he picks jade (the cost box's first button, 25348 mode 0), which he
 * holds none of: the server refuses as it does a seat's unlock in jade, takes no copper, and the list
 * stays as it was, no refresh spent; its first candidate's card then, whose red Return goes back to the list.
 */
class RoleOfficeRefreshJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRefreshesCandidates() {
        JobHarness.newPlayer("refresh1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();
        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> RolePanel.pageState == 7 && AwardPanel.officeState == 1
                && AwardPanel.rank == 1);
        JobHarness.tapRect(AwardPanel.recruitButtonRect);
        JobHarness.until("the candidates", 5000, () -> AwardPanel.officeState == 5 && AwardPanel.candidateIds != null);
        long first = AwardPanel.candidateIds[0];
        short left = AwardPanel.refreshCount;
        Object role = JobHarness.serverRole("refresh1");
        long copper = (Long) JobHarness.field(role, "copper");

        JobHarness.tapRect(AwardPanel.refreshButtonRect);
        JobHarness.until("the cost box", 3000, () -> AwardPanel.officeState == 2 && AwardPanel.refreshDialogState == 2
                && DrawHelper.dialogShowing);
        JobHarness.tapRect(DrawHelper.buttonRect(0, 3));
        JobHarness.until("the refresh's answer", 5000, () -> AwardPanel.officeState == 5 && DrawHelper.dialogShowing);
        assertEquals("no jade held", AwardPanel.refreshMessage);
        JobHarness.closeMessage();

        assertEquals(first, AwardPanel.candidateIds[0]);
        assertEquals(left, AwardPanel.refreshCount);
        // the fief's copper, which the server counts at each request, may come in between: a few units at most
        BuildCostJobTest.assertNear(copper, (Long) JobHarness.field(role, "copper"));
        assertEquals(5, AwardPanel.officeState);

        JobHarness.tapRect(AwardPanel.firstCandidateRect);
        JobHarness.until("the candidate's card", 3000, () -> AwardPanel.officeState == 6);
        JobHarness.tap(GameDialogUi.iconRect[0] + 20, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("back on the list", 3000, () -> AwardPanel.officeState == 5);
        assertEquals(75, PageMain.getStatus());
    }
}
