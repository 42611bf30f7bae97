package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialog;
import valneRen.game.LoginScreen;

/**
 * The register form's real-name step: the toast names the button that opens it, that button shows the
 * word inside itself and the panel, opens and closes the real-name rows and shows whether they are open
 * (picture 10625, 10626 once closed), and once they are open again the registration goes on to its confirm.
 */
class RegisterMoreInfoButtonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Picture id drawn at x, y: its rows 2-4, above the word drawn over its middle. */
    private static boolean showsEdge(int id, int x, int y) throws Exception {
        BufferedImage img = ImageIO.read(RegisterMoreInfoButtonJobTest.class.getResource("/res/" + id + ".png"));
        BufferedImage screen = BasePaint.getScreen();
        for (int j = 2; j < 5; j++) {
            for (int i = 4; i < img.getWidth() - 4; i++) {
                if ((img.getRGB(i, j) & 0xFFFFFF) != (screen.getRGB(x + i, y + j) & 0xFFFFFF)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    void theToastNamesTheButtonThatOpensTheRealNamePart() throws Exception {
        JobHarness.toLoginPage();
        JobHarness.choose(LoginScreen.loginListKey, 4);
        JobHarness.until("the register form", 10000, () -> LoginScreen.state == 2 && LoginScreen.bodyState == 1);
        JobHarness.text("regeditAccountInput", "moreinfo1");
        JobHarness.text("regeditpasswordInput", "secret123");
        JobHarness.text("regeditpasswordagain", "secret123");
        JobHarness.text("regeditrealname", "\u5f20\u4e09");
        JobHarness.text("regeditidnum", "11010519491231002X");
        JobHarness.choose(LoginScreen.registerListKey, 3);
        // the real name is required: the form opens with its rows shown and the button on; a tap closes them
        String key = "yonghuxieyi";
        assertTrue(LoginScreen.autoLogin2 && showsEdge(10625, GameDialog.Forms.getEntryX(LoginScreen.registerListKey, key),
                GameDialog.Forms.getEntryY(LoginScreen.registerListKey, key)), "the rows shown, the button on");
        JobHarness.tapItem(LoginScreen.registerListKey, key);
        JobHarness.runFor(300);
        assertTrue(!LoginScreen.autoLogin2, "the rows closed");
        JobHarness.choose(LoginScreen.registerListKey, 8);
        JobHarness.until("the real-name toast", 5000, () -> LoginScreen.tipText.startsWith("\u8bf7\u70b9\u51fb"));

        String word = ButtonUi.CacheManager.find(key).text;
        assertTrue(LoginScreen.tipText.contains("'" + word + "'"), word + " / " + LoginScreen.tipText);
        int x = GameDialog.Forms.getEntryX(LoginScreen.registerListKey, key);
        int y = GameDialog.Forms.getEntryY(LoginScreen.registerListKey, key);
        int w = ButtonUi.CacheManager.getWidth(key);
        assertTrue(BasePaint.getStringWidth(word) <= w && x + w <= LoginScreen.panelX + LoginScreen.panelWidth2,
                word + " at " + x + " in " + w + " px");
        assertTrue(showsEdge(10626, x, y), "the button off");

        JobHarness.tapItem(LoginScreen.registerListKey, key);
        JobHarness.runFor(300);
        // the taller panel of the shown rows moves the button
        assertTrue(showsEdge(10625, GameDialog.Forms.getEntryX(LoginScreen.registerListKey, key),
                GameDialog.Forms.getEntryY(LoginScreen.registerListKey, key)) && LoginScreen.autoLogin2, "the button on, the rows shown again");
        JobHarness.choose(LoginScreen.registerListKey, 8);
        JobHarness.until("the register confirm", 5000, () -> DrawHelper.dialogShowing);
        assertTrue(DrawHelper.messageText.contains("\u5f20\u4e09"), DrawHelper.messageText);
    }
}
