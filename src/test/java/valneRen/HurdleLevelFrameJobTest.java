package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BattleInfoPage;
import valneRen.game.LayoutHelper;

/**
 * The hurdles page's chosen level is framed, not covered: its cell shows inside as the level
 * beside it (the frame, DrawHelper.fillRect style 3, is drawn after the cell's numeral and name).
 */
class HurdleLevelFrameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theChosenLevelStaysReadable() {
        JobHarness.newPlayer("hurdleframe1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(5, 1);
        JobHarness.until("the first hurdle chosen (6408)", 5000, () -> BattleInfoPage.currentId == 1L);
        JobHarness.key(JobHarness.KEY_OK);
        int[] challenge = BattleInfoPage.challengeRect;
        JobHarness.tap(challenge[0] + challenge[2] / 2, challenge[1] + challenge[3] / 2);
        JobHarness.until("the hurdle chosen (6406)", 5000, () -> !BattleInfoPage.hurdleInfoText.isEmpty());
        assertEquals(0, BattleInfoPage.selectedLevel);
        // the level cells' grid, as the page lays it out: two columns from the panel's left + 10
        int x = BattleInfoPage.panelBounds[0] + 10 + 2;
        int y = BasePaint.getFontHeight() + LayoutHelper.fontHeightOffset(1, BattleInfoPage.panelBounds[1], 5) + 5 + 2;
        int next = (BattleInfoPage.panelWidth - 5 - 15) / 2 + 5;
        // a loaded machine may still show the tap's lit press for a frame or two: the cells settle
        JobHarness.until("the first level's cell at " + x + "," + y + " inside as the next one's", 2000, () -> {
            BufferedImage screen = BasePaint.getScreen();
            return screen.getRGB(x + next, y) == screen.getRGB(x, y);
        });
    }
}
