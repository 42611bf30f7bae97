package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialog;
import valneRen.game.LoginScreen;

/** The register form's 注册 answers a tap anywhere on its drawn button, not only on the word's middle. */
class RegisterButtonTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aTapBesideTheWordRegisters() {
        JobHarness.toLoginPage();
        JobHarness.choose(LoginScreen.loginListKey, 4);
        JobHarness.until("the register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        JobHarness.text("regeditAccountInput", "tapside1");
        JobHarness.text("regeditpasswordInput", "secret123");
        JobHarness.text("regeditpasswordagain", "secret123");
        // the drawn button (art 29) is centred on the panel; tap 30 px left of its middle, still on the art
        int middle = LoginScreen.panelX + LoginScreen.panelWidth2 / 2;
        int y = GameDialog.Forms.getEntryY(LoginScreen.registerListKey, "regediting") + BaseRes.getResHeight(29, 0) / 2;
        assertTrue(BaseRes.getResWidth(29, 0) / 2 > 30);
        JobHarness.tap(middle - 30, y);
        // the agreement box is unticked: 注册 answers with the tip that asks to tick it
        JobHarness.until("the agreement tip", 3000, () -> DrawHelper.tipShowing && LoginScreen.tipText.contains("\u9690\u79c1\u653f\u7b56"));
        // 注册's focus frame went with its press: none is left to stand over the tip and the pages after
        assertFalse(DrawHelper.focused);
    }
}
