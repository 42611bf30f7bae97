package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.NewHandGuide;

/**
 * The guide's fifth stage (soldiers for the general), steps 5-9, lays the general panel over the
 * map "newfiefmap", which nothing makes: the fief page's map is drawn under the panel instead, so
 * the screen beside the panel is drawn each frame. The panel is the generals page of the screen (the
 * small one here, GeneralManagerPage), whose list, soldiers' tab and first soldier card the guide
 * points at in turn.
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
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 5 && NewHandGuide.soldierStep == 5);
        // the guide draws the generals page of this screen (the small one) and frames its list
        assertEquals(GeneralManagerPage.armySlot, NewHandGuide.stepRect[0], "the framed list's x");
        assertEquals(GeneralManagerPage.listWidth, NewHandGuide.stepRect[2]);
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 5 && NewHandGuide.soldierStep == 6);
        JobHarness.until("the guide's page", 5000, NewHandGuide::shouldShowGuide);
        // a frame over a blacked-out screen: the left edge, beside the panel, is drawn again
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        BasePaint.setColor(0);
        BasePaint.fillRect(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        JobHarness.frame();
        assertNotEquals(0, BasePaint.getScreen().getRGB(5, 120) & 0xFFFFFF, "the backdrop beside the general panel");
        // its soldiers' tab opens where the guide points, and the guide points at the fief's first soldier card, drawn there
        JobHarness.playGuide(() -> NewHandGuide.soldierStep == 8);
        assertEquals(2, GeneralManagerPage.detailY, "the soldiers' tab shown");
        JobHarness.runFor(300);
        short[] card = NewHandGuide.stepRect;
        String cell = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME_INDEX_0";
        assertEquals(ButtonDrawer.getButtonX("GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME", cell), card[0]);
        assertEquals(ButtonDrawer.getWidth(cell), card[2]);
        assertTrue(card[2] > 0 && card[3] > 0, "the card's size");
        assertTrue(JobHarness.textPixels(0x4877a1, card[0], card[1], card[2], card[3]) > 100, "the cavalry card's icon (9104) in the target");
    }
}
