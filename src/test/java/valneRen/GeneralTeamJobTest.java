package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who skipped the guide opens Military, Generals from the fief page's main menu, then the
 * page's team button (the team editor): he taps the first team's first place and his general in the
 * list, which puts the general there, and saves with the editor's save button. The server keeps
 * the team (4736) and the page takes it as the saved teams (the expedition's formation tabs read
 * them).
 */
class GeneralTeamJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerPutsHisGeneralInTheFirstTeam() {
        long general = toTeamEditor("team1");
        putInFirstTeam();
        assertEquals(general, GeneralManagerPage.gridIds[0][0]);
        assertEquals(0L, AwardPanel.records[0][0], "not saved yet");

        JobHarness.tapGroupButton("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdsaveteam");
        JobHarness.until("the save's answer", 5000, () -> !DrawHelper.dialogShowing && !DrawHelper.waiting);
        assertEquals(general, AwardPanel.records[0][0]);
        assertEquals(general, savedTeams("team1")[0][0]);
        assertTrue(GeneralManagerPage.saveTeamPending, "still in the editor");
    }

    /**
     * From a new player's fief page (guide skipped): Military, Generals, and the team button: the
     * team editor. Gives the id of the player's one general.
     */
    static long toTeamEditor(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName");
        JobHarness.runFor(300);
        assertTrue(GeneralManagerPage.saveTeamPending, "the team editor");
        return GeneralManagerPage.cmdValues[0];
    }

    /** In the team editor: taps the first team's first place, then the first general of the list. */
    static void putInFirstTeam() {
        putInTeam(0);
    }

    /** In the team editor: taps the first place of team (0 the first), then the first general of the list. */
    static void putInTeam(int team) {
        int w = BaseRes.getResWidth(10361, 0);
        int x = GeneralManagerPage.panelBounds[0] + GeneralManagerPage.listColumnWidth + 5 + GeneralManagerPage.cellGapX
                + team * (GeneralManagerPage.cellGapX + w);
        int y = GeneralManagerPage.panelBounds[1] + BaseRes.getResHeight(10361, 0) + GeneralManagerPage.cellGapY * 2;
        JobHarness.tap(x + w / 2, y + GeneralManagerPage.cellHeight2 / 2);
        JobHarness.tap(GeneralManagerPage.panelBounds[0] + 10,
                GeneralManagerPage.panelBounds[1] + GeneralManagerPage.queueIndex + BaseRes.getResHeight(9005, 0) / 2);
    }

    /** The teams the server stand-in keeps for the account's role. */
    @SuppressWarnings("unchecked")
    static long[][] savedTeams(String account) {
        try {
            Map<Long, long[][]> saved = (Map<Long, long[][]>) JobHarness.field(Class.forName("server.Teams"), "SAVED");
            return saved.get((Long) JobHarness.field(JobHarness.serverRole(account), "id"));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
