package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city page (Affairs -> Cities), the repair button
 * beside its wall: the repair page over the info tab. Its Repair on a full wall says so in a box;
 * once the box's OK has closed it, what the repair page's panel leaves of the screen is the fief page
 * and the info tab under it again, not the closed box.
 */
class CityPageClosedBoxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void closedBoxLeavesNothingBesideTheRepairPage() {
        JobHarness.newPlayer("closedbox1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        int[] at = closeFullWallBox();
        BufferedImage screen = BasePaint.getScreen();
        int shown = screen.getRGB(at[0], at[1]);
        valneRen.data.GameData.drawCity();
        SupportPanel.drawHome();
        assertEquals(Integer.toHexString(screen.getRGB(at[0], at[1])), Integer.toHexString(shown));
    }

    /**
     * On the city page's info tab: the repair button beside its wall, and the repair page's Repair on the
     * full wall: its box, closed by its OK. Gives a point of the box's OK that lies beside the repair page.
     */
    static int[] closeFullWallBox() {
        int[] r = SupportPanel.infoFourthRect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("the repair page", 5000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.defensePage && SupportPanel.buildType == 1);
        JobHarness.runFor(300);
        JobHarness.tap(ui.UiManager.getChildX("fixwall", "fixwall_fix") + 4, ui.UiManager.getChildY("fixwall", "fixwall_fix") + 4);
        JobHarness.until("the full wall's box", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        // the box's OK reaches out of the repair page's panel, over the info tab
        int[] ok = DrawHelper.buttonRect(0, 1);
        int y = ok[1] + ok[3] / 2;
        JobHarness.tap(ok[0] + ok[2] / 2, y);
        JobHarness.until("the box closed", 3000, () -> !DrawHelper.dialogShowing);
        JobHarness.runFor(300);
        assertEquals(SupportPanel.defensePage, SupportPanel.subPage);
        return new int[] {ok[0] + 5, y};
    }
}
