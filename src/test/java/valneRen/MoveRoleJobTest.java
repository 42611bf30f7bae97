package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * Server s1 is merged (the stand-in's setting): a player with his role there picks it, taps his role and
 * the open server s2, confirms twice: the role moves, he logs in on s2 and enters the game.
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
        tapFirstCell();
        JobHarness.until("the first confirm", 5000, () -> LoginScreen.dataType == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the second confirm", 5000, () -> LoginScreen.dataType == 8 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the move's result", 10000, () -> LoginScreen.dataType == 6 && DrawHelper.dialogShowing);
        assertEquals("s2", JobHarness.field(JobHarness.serverRole("mover1"), "server"));
        JobHarness.closeMessage();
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
