package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.gameHD.FamousVisitPage;
import valneRen.gameHD.FamousVisitState;

/**
 * The famous visit page draws its bottom row's commands (group NEWFGBTNCMD: return, image 2547, at
 * the bottom right) on the screen where they are polled, and the drawn return takes the player back
 * to the fief page.
 */
class FamousVisitButtonsDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void returnButtonIsDrawnWhereTapped() throws Exception {
        JobHarness.newPlayer("famousbtn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        FamousVisitPage.showTip(0, "");
        JobHarness.until("the first page", 5000, () -> FamousVisitState.totalCount == 0 && FamousVisitPage.pageNo == 1);
        JobHarness.runFor(300);
        BufferedImage img = ImageIO.read(getClass().getResource("/res/2547.png"));
        short[] r = ButtonUi.CacheManager.find("NEWFGBTNCMD0").rect;
        int x = r[0] + (r[2] - img.getWidth()) / 2;
        int y = r[1] + (r[3] - img.getHeight()) / 2 + img.getHeight() / 2;
        for (int i = 0; i < img.getWidth(); i++) {
            int rgb = img.getRGB(i, img.getHeight() / 2);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF, "return pixel " + i);
            }
        }
        JobHarness.tap(x + img.getWidth() / 2, y);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
