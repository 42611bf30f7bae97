package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.ArmyListPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

/**
 * A new player opens his fief's garrison page from the army list's garrison tab (its check) and,
 * the list in focus, presses OK: the page's info box (its step 1, drawMainPanel's mode 1) is drawn,
 * its title (image 8326) over the box, the garrison's facts in it (place and tile, state, time,
 * generals, soldiers); its return button closes it, back on the garrison page with its info rows.
 */
class ArmyGarrisonInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensAndClosesTheGarrisonInfoBox() throws Exception {
        JobHarness.newPlayer("armyinfo1", "secret123");
        JobHarness.skipGuide();
        ArmyGarrisonSendJobTest.openGarrisonPage();
        JobHarness.key(JobHarness.KEY_OK);
        assertEquals(1, ArmyListPage.commandStep);
        JobHarness.runFor(300);
        // the title's opaque pixels, centred on the box's title bar (GameDialogUi.drawTitlePanelIcon)
        BufferedImage title = ImageIO.read(getClass().getResource("/res/8326.png"));
        int x = DrawHelper.boxX - 15 + (DrawHelper.boxWidth + 30 - title.getWidth()) / 2;
        int y = DrawHelper.boxY - 10 + (BaseRes.getResHeight(9, 0) - title.getHeight()) / 2 + title.getHeight() / 2;
        for (int i = 0; i < title.getWidth(); i++) {
            int rgb = title.getRGB(i, title.getHeight() / 2);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, BasePaint.getScreen().getRGB(x + i, y) & 0xFFFFFF, "title pixel " + i);
            }
        }
        // a row each
        for (int row = 0; row < 5; row++) {
            assertTrue(ArmyGarrisonSendJobTest.drawn(DrawHelper.originX + 10, DrawHelper.originY + 12 + row * ArmyListPage.dialogX), "info row " + row);
        }
        short[] button = ArmyListPage.bottomButtonRect;
        JobHarness.tap(button[0] + button[2] / 2, button[1] + button[3] / 2);
        JobHarness.until("the garrison page", 3000, () -> ArmyListPage.commandStep == 0);
        JobHarness.runFor(300);
        int rowsTop = GameDialogUi.panelRect[4] + 5 + BaseRes.getResHeight(2526, 0) + 3;
        assertTrue(ArmyGarrisonSendJobTest.drawn(GameDialogUi.panelRect[0] + 10, rowsTop + 4), "the info rows");
    }
}
