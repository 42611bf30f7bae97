package valneRen;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.NewHandGuide;

/**
 * The guide's fifth stage (soldiers for the general), steps 5-9, lays the general panel over the
 * map "newfiefmap", which nothing makes: the fief page's map is drawn under the panel instead, so
 * the screen beside the panel is drawn each frame.
 */
class GuideGeneralBackdropJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theGeneralPanelHasABackdrop() {
        JobHarness.newPlayer("guideback1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 5 && NewHandGuide.soldierStep == 6);
        JobHarness.until("the guide's page", 5000, NewHandGuide::shouldShowGuide);
        // a frame over a blacked-out screen: the left edge, beside the panel, is drawn again
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        BasePaint.setColor(0);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        JobHarness.frame();
        assertNotEquals(0, BasePaint.getScreen().getRGB(5, 120) & 0xFFFFFF, "the backdrop beside the general panel");
    }
}
