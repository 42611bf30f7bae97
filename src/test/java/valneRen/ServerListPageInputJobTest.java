package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.LoginScreen;

/**
 * A new account's server list: its page input (the bars with the page number) stands between the
 * page arrows where its button is, the left arrow drawn whole just left of it, not under the number.
 */
class ServerListPageInputJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theLeftArrowStandsLeftOfThePageInput() throws Exception {
        JobHarness.toLoginPage();
        JobHarness.register("pageinput1", "secret123");
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        JobHarness.runFor(300);
        BufferedImage arrow = javax.imageio.ImageIO.read(ServerListPageInputJobTest.class.getResource("/res/10250.png"));
        // the page input's button, as the server list's layout placed it, is gCountG3 wide in the middle
        int x = (BasePaint.getScreen().getWidth() - LoginScreen.gCountG3) / 2 - arrow.getWidth();
        // the arrow is drawn mirrored (transform 2): its middle row, right to left, on some row of the screen
        int row = arrow.getHeight() / 2;
        boolean found = false;
        for (int y = 0; y < BasePaint.getScreen().getHeight() && !found; y++) {
            found = true;
            for (int i = 0; i < arrow.getWidth() && found; i++) {
                int rgb = arrow.getRGB(arrow.getWidth() - 1 - i, row);
                found = rgb >>> 24 != 255 || (rgb & 0xFFFFFF) == (BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF);
            }
        }
        assertTrue(found, "the left arrow whole at x " + x);
    }
}
