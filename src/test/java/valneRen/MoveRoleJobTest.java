package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * Server s1 is merged (the stand-in's setting): a player with his role there picks it, taps his role and
 * the open server s2 (having read the move's instruction on the way), confirms twice: the role moves, he
 * logs in on s2 and enters the game.
 */
class MoveRoleJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.merged", "s1");
        JobHarness.start();
        SwitchAccountGeneralsJobTest.otherRole("mover1");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRoleMovesToTheOpenServerAndPlaysThere() {
        JobHarness.toLoginPage();
        JobHarness.logIn("mover1", "secret123");
        JobHarness.pickServer();
        JobHarness.until("the role to move", 15000, () -> LoginScreen.state == 9 && LoginScreen.dataType == 5);
        tapRoleHead();
        JobHarness.until("the servers to move to", 5000, () -> LoginScreen.dataType == 2);
        // the move's instruction (103): its text drawn in the page's text area, its Close back to the servers
        JobHarness.tapGroupButton(LoginScreen.challengeListKey, "challengDrenation");
        JobHarness.until("the instruction page", 5000, () -> LoginScreen.dataType == 4 && !DrawHelper.dialogShowing);
        JobHarness.runFor(200);
        short[] text = ButtonUi.CacheManager.getRect("transferredinstr");
        assertTrue(JobHarness.textPixels(14403488, text[0] + 5, text[1] + 5, text[2] - 10, text[3] - 10) > 50,
                "the instruction's text drawn");
        JobHarness.tapItem(LoginScreen.challengeAcnoiceDetailKey, "acnoice_closebtn");
        JobHarness.until("the servers again", 5000, () -> LoginScreen.dataType == 2);
        tapFirstCell();
        JobHarness.until("the first confirm", 5000, () -> LoginScreen.dataType == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the second confirm", 5000, () -> LoginScreen.dataType == 8 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the move's result", 10000, () -> LoginScreen.dataType == 6 && DrawHelper.dialogShowing);
        assertEquals("s2", JobHarness.field(JobHarness.serverRole("mover1"), "server"));
        JobHarness.closeMessage();
        JobHarness.until("the account page's agreement", 10000, () -> LoginScreen.dialogType == 16);
        JobHarness.agree();
        JobHarness.until("the account page", 10000, () -> LoginScreen.state == 4 && LoginScreen.dialogType == 1);
        JobHarness.tapGroupButton(LoginScreen.loginListKey2, "loginEnterGame");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9);
    }

    /**
     * The middle of the first role's head, where the page draws it (LoginScreen's dataType 5 draw: half a
     * head's width into the cell, the cell's height centred on it).
     */
    private static void tapRoleHead() {
        int head = BaseRes.getResWidth(LoginScreen.pageLevels[0], 0);
        JobHarness.tap(LoginScreen.optionIconIds[0] + head, LoginScreen.optionIconIds[1] + LoginScreen.rowHeight / 2);
    }

    /** The first cell of the page's grid (LoginScreen.layoutRoles). */
    private static void tapFirstCell() {
        JobHarness.tap(LoginScreen.optionIconIds[0] + LoginScreen.colWidth / 2,
                LoginScreen.optionIconIds[1] + LoginScreen.rowHeight / 2);
    }
}
