package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player recruits a general, puts him in his first team in the team editor and saves it, then
 * dismisses him from his attribute tab (action 8): he leaves the generals page's list, the teams
 * the page keeps (the expedition's formation tabs read them) and the teams the server keeps (a new
 * login sends those) and the mansion's commander seats.
 */
class GeneralDismissTeamJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static void tapButton(String group, String name) {
        JobHarness.tap(ButtonDrawer.getButtonX(group, name) + 4, ButtonDrawer.getButtonY(group, name) + 4);
        JobHarness.runFor(1000);
    }

    @Test
    void aDismissedGeneralLeavesListAndTeams() {
        JobHarness.newPlayer("dismteam1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        GeneralDismissJobTest.recruitOne("dismteam1");
        List<?> generals = (List<?>) JobHarness.field(JobHarness.serverRole("dismteam1"), "generals");
        long recruit = (Long) JobHarness.field(generals.get(1), "id");
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName");
        JobHarness.runFor(300);
        GeneralTeamJobTest.putInFirstTeam();
        JobHarness.tapGroupButton("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdsaveteam");
        JobHarness.until("the team saved", 5000, () -> GeneralTeamJobTest.savedTeams("dismteam1") != null);
        // the editor's list may offer the lord first: the server's first team then gets the recruit in its first place
        GeneralTeamJobTest.savedTeams("dismteam1")[0][0] = recruit;
        JobHarness.tapGroupButton("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdreturn");
        JobHarness.runFor(500);

        int row = 0;
        while (GeneralManagerPage.cmdValues[row] != recruit) {
            row++;
        }
        tapButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + row);
        tapButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_0");
        tapButton("GENERAL_MANAGER__ATB_SELF_CMD_LIST", "GENERAL_MANAGER__ATB_SELF_CMD_LIST_INDEX_3");
        // a commander's seat of his mansion too (as a 25605 leaves it)
        JobHarness.setField(JobHarness.serverRole("dismteam1"), "mansionSeats", new long[] {-1, recruit, -1, -1, -1});
        JobHarness.tapRect((int[]) JobHarness.field(GeneralPanel.class, "okRect"));
        JobHarness.until("the general dismissed", 5000, () -> generals.size() == 1 && DrawHelper.dialogShowing);
        assertEquals(1, GeneralManagerPage.cmdValues.length, Arrays.toString(GeneralManagerPage.cmdValues));
        assertEquals(-1, AwardPanel.findBitIndex(0, recruit));
        assertFalse(Arrays.stream(AwardPanel.records).flatMapToLong(Arrays::stream).anyMatch(id -> id == recruit), "the page's teams");
        assertFalse(Arrays.stream(GeneralTeamJobTest.savedTeams("dismteam1")).flatMapToLong(Arrays::stream).anyMatch(id -> id == recruit),
                "the server's teams");
        assertFalse(Arrays.stream((long[]) JobHarness.field(JobHarness.serverRole("dismteam1"), "mansionSeats")).anyMatch(id -> id == recruit),
                "the mansion's seats");
    }
}
