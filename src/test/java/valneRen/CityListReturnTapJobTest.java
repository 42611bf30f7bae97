package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.CityListPage;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * The city page's troops list (the info tab's garrison row, CityInfoRowsJobTest's way), which no
 * reply fills: it shows the empty list's text and a return button, whose tap leaves for the tabs.
 */
class CityListReturnTapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** How many colours the screen shows in the rectangle, and whether {@code rgb} is one. */
    static boolean[] shows(int[] r, int rgb) {
        BufferedImage screen = BasePaint.getScreen();
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (int j = r[1]; j < r[1] + r[3]; j++) {
            for (int i = r[0]; i < r[0] + r[2]; i++) {
                seen.add(screen.getRGB(i, j) & 0xFFFFFF);
            }
        }
        return new boolean[]{seen.size() > 2, seen.contains(rgb)};
    }

    @Test
    void troopsListShowsItsEmptyTextAndLeavesByItsReturn() {
        JobHarness.newPlayer("listback1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        JobHarness.tapRect(SupportPanel.infoSeventhRect);
        JobHarness.until("the troop list", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.troopPage);
        JobHarness.runFor(300);
        int[] back = CityListPage.returnRect();
        assertTrue(shows(back, 0)[0], "the return drawn");
        short[] panel = GameDialogUi.panelRect;
        assertTrue(shows(new int[]{panel[0] + 10, panel[4] + 10, 150, BasePaint.getFontHeight()}, 0xCCCCCC)[1],
                "the empty list's text");
        JobHarness.tapRect(back);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
    }
}
