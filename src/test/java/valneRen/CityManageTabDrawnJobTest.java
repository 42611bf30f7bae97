package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.FiefMapPage;
import valneRen.game.SupportPanel;

/**
 * The city page's manage tab draws its seven buttons where its input reads them (the "manage"
 * grid), and a tap on the tax button opens its form; leaving the page and entering it again with
 * the tab remembered, the buttons are there again and answer.
 */
class CityManageTabDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Something is drawn across the middle row of the rect (x, y, w, h): more than one colour there. */
    static boolean drawnIn(int x, int y, int w, int h) {
        int first = BasePaint.getScreen().getRGB(x + 2, y + h / 2);
        for (int i = 3; i < w - 2; i++) {
            if (BasePaint.getScreen().getRGB(x + i, y + h / 2) != first) {
                return true;
            }
        }
        return false;
    }

    /** Every manage button is drawn where the tab's input reads it. */
    private static void buttonsDrawn() {
        assertEquals(7, ui.UiManager.getChildCount("manage"));
        for (int n = 0; n < 7; n++) {
            String key = "manage" + n;
            assertTrue(drawnIn(ui.UiManager.getChildX("manage", key), ui.UiManager.getChildY("manage", key),
                    CacheManager.getWidth(key), CacheManager.getHeight(key)), key);
        }
    }

    @Test
    void manageButtonsDrawnAndAnswerOnBothVisits() {
        JobHarness.newPlayer("managetab1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
        buttonsDrawn();
        short[] back = SupportPanel.backRect;
        JobHarness.tap(back[0] + 4, back[1] + 4);
        JobHarness.until("back on the fief page", 3000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        // the main menu is still open where it was left: the back key closes it level by level
        for (int k = 0; k < 3 && FiefMapPage.state == 3; k++) {
            JobHarness.key(0x40000);
        }
        JobHarness.openOwnCityPage();
        assertEquals(4, SupportPanel.currentTab);
        buttonsDrawn();
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage2") + 4, ui.UiManager.getChildY("manage", "manage2") + 4);
        JobHarness.until("the tax form", 3000, () -> SupportPanel.state == SupportPanel.stateManage);
        assertEquals(97, SupportPanel.manageAction);
    }
}
