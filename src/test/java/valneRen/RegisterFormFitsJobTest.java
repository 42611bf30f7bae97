/*
 * Opens the register form from the login page and walks its six rows in order, checking each one
 * lies within the panel's rectangle and starts no higher than the bottom of the row before it.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi;
import valneRen.game.GameDialog;
import valneRen.game.LoginScreen;

/** The register form's rows (the boxes, the real-name boxes, the register button) lie inside its panel, one under the other. */
class RegisterFormFitsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRowsFitTheirPanel() {
        JobHarness.toLoginPage();
        JobHarness.choose(LoginScreen.loginListKey, 4);
        JobHarness.until("register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        String[] rows = {"regeditAccountInput", "regeditpasswordInput", "regeditpasswordagain", "regeditrealname",
                "regeditidnum", "regediting"};
        // Starts at the panel's top, so the first row is only held to the panel; later rows must
        // not overlap the one above.
        int below = LoginScreen.panelY;
        for (String row : rows) {
            int x = GameDialog.Forms.getEntryX(LoginScreen.registerListKey, row);
            int y = GameDialog.Forms.getEntryY(LoginScreen.registerListKey, row);
            String at = row + " at " + x + "," + y + " (panel " + LoginScreen.panelX + "," + LoginScreen.panelY + " "
                    + LoginScreen.panelWidth2 + "x" + LoginScreen.panelHeight2 + ", rows from " + below + ")";
            assertTrue(y >= below && x >= LoginScreen.panelX, at);
            // A row at y 100 that is 30 high moves below to 130: the next row must start at 130 or
            // lower, and 130 must stay within the panel's bottom.
            below = y + ButtonUi.CacheManager.getHeight(row);
            assertTrue(below <= LoginScreen.panelY + LoginScreen.panelHeight2
                    && x + ButtonUi.CacheManager.getWidth(row) <= LoginScreen.panelX + LoginScreen.panelWidth2, at);
        }
    }
}
