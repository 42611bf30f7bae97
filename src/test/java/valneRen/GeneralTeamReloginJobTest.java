package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.game.DrawHelper;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.CityHudScreen;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player puts his general in the first team and saves it as he leaves the team editor (4736).
 * He goes back to the login page and logs in with another account of his: that role has no team
 * (the game login gives each role its own teams). From that role's fief he goes back and logs in
 * as himself again: the game login brings his saved team back, and the team editor, opened from
 * the world map's generals button, shows his general in the first team.
 */
class GeneralTeamReloginJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void eachLoginShowsTheRolesOwnTeams() throws Exception {
        secondRole("relogin2");
        long general = GeneralTeamJobTest.toTeamEditor("relogin1");
        GeneralTeamJobTest.putInFirstTeam();
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the save question", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("back on the fief page", 5000, () -> PageMain.getStatus() == 9);
        assertEquals(general, GeneralTeamJobTest.savedTeams("relogin1")[0][0]);
        closeMenu();

        JobHarness.logInAgain("relogin2", "secret123");
        assertEquals(0L, AwardPanel.records[0][0], "the other role's teams");

        JobHarness.intoOwnFief();
        JobHarness.skipGuide();
        JobHarness.logInAgain("relogin1", "secret123");
        assertEquals(general, AwardPanel.records[0][0]);
        JobHarness.tapRect(CityHudScreen.soldierRect);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_BIANDUI_CmdName");
        JobHarness.runFor(300);
        assertTrue(GeneralManagerPage.saveTeamPending, "the team editor");
        assertEquals(general, GeneralManagerPage.gridIds[0][0]);
    }

    /** The main menu is still open where it was left: the back key closes it level by level. */
    private static void closeMenu() {
        for (int i = 0; i < 3 && FiefMapPage.state == 3; i++) {
            JobHarness.key(0x40000);
        }
    }

    /** Another account with a role in the first country (4103: name, mode 0, side, country id). */
    private static void secondRole(String account) throws Exception {
        Object country = ((java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")).get(0);
        ByteArrayOutputStream create = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(create);
        c.writeUTF("Second");
        c.writeByte(0);
        c.writeByte((Byte) JobHarness.field(country, "side"));
        c.writeLong((Long) JobHarness.field(country, "id"));
        JobHarness.otherRole(account, "secret123", 4103, create.toByteArray());
    }
}
