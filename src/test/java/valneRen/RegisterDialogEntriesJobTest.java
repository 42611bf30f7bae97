package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * The register form's fields typed in the host's input dialogs: what the user confirms reaches the field
 * whatever its length, and the client judges it: a 5-character password gets the client's own toast, a
 * two-character real name (张三) is taken and shown in the register confirm.
 */
class RegisterDialogEntriesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps row index of the register form (its dialog opens) and confirms value in that dialog. */
    private static void typeIn(int index, String field, String value) {
        JobHarness.choose(LoginScreen.registerListKey, index);
        BaseInput.textConfirmed(field, value);
        JobHarness.runFor(200);
    }

    @Test
    void shortEntriesReachTheClientsChecks() {
        JobHarness.toLoginPage();
        JobHarness.choose(LoginScreen.loginListKey, 4);
        JobHarness.until("the register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        typeIn(0, "regeditAccountInput", "dialog01");
        typeIn(1, "regeditpasswordInput", "abcde");
        typeIn(2, "regeditpasswordagain", "abcde");
        JobHarness.choose(LoginScreen.registerListKey, 8);
        String sixChars = CityBattleScreen.localize(1472, "di_\u63d0\u793a\u5bc6\u78016\u4f4d", null);
        JobHarness.until("the password toast", 5000, () -> sixChars.equals(LoginScreen.tipText));

        typeIn(1, "regeditpasswordInput", "abcde1");
        typeIn(2, "regeditpasswordagain", "abcde1");
        JobHarness.choose(LoginScreen.registerListKey, 3);
        typeIn(6, "regeditrealname", "\u5f20\u4e09");
        typeIn(7, "regeditidnum", "11010519491231002X");
        JobHarness.choose(LoginScreen.registerListKey, 8);
        JobHarness.until("the register confirm", 5000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.messageText.contains("\u5f20\u4e09"), DrawHelper.messageText);
        JobHarness.closeMessage();
        JobHarness.until("registered", 10000, () -> LoginScreen.registered);
        assertEquals("dialog01", LoginScreen.accountText);
    }
}
