package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.game.UserAgreement;

/**
 * The user agreement on the role page of a new account shows the passport's agreement text (the
 * gateway's record for com.game.user.protocol, then its file), the game's name put in, drawn in
 * the page's text box, and the agree check-box's label in its own row and colour.
 */
class AgreementTextJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theUserAgreementIsDrawnInItsBox() {
        JobHarness.toLoginPage();
        JobHarness.register("agreetext", "secret123");
        JobHarness.pickServer();
        JobHarness.until("the user agreement", 15000, () -> LoginScreen.state == 3 && UserAgreement.state == 1
                && UserAgreement.selectedIndex == 0);
        String text = UserAgreement.contentText;
        assertTrue(text.length() > 20 && text.contains(LoginFlow.kingdomLabel) && !text.contains("${"), text);
        JobHarness.runFor(200);
        short[] r = ButtonUi.CacheManager.getRect("agreementInfo");
        BufferedImage screen = BasePaint.getScreen();
        int lit = 0;
        for (int y = r[1]; y < r[1] + r[3]; y++) {
            for (int x = r[0]; x < r[0] + r[2]; x++) {
                lit += JobHarness.textColour(screen.getRGB(x, y), 0xDBC7A0) ? 1 : 0;
            }
        }
        assertTrue(lit > 50, "text pixels in the box: " + lit);
        int[] box = UserAgreement.textRect;
        int label = 0;
        for (int y = box[1]; y < box[1] + box[3]; y++) {
            for (int x = box[0]; x < box[0] + box[2]; x++) {
                label += JobHarness.textColour(screen.getRGB(x, y), 0xFF7F50) ? 1 : 0;
            }
        }
        assertTrue(UserAgreement.showAgreeButtons && label > 10, "check-box label pixels in its row: " + label);
        // the accept button carries its word (its image has none)
        int[] accept = UserAgreement.agreeButtonRect;
        int word = 0;
        for (int y = accept[1]; y < accept[1] + accept[3]; y++) {
            for (int x = accept[0]; x < accept[0] + accept[2]; x++) {
                word += JobHarness.textColour(screen.getRGB(x, y), 0xFFFFFF) ? 1 : 0;
            }
        }
        assertTrue(word > 10, "word pixels on the accept button: " + word);
    }
}
