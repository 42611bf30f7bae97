/*
 * Checks that the house chooser, opened on an empty place of a new player's city, draws the icon
 * of the building kind it has chosen. It takes one colour from that icon's image file and scans
 * the screen area where the icon should sit for a pixel of that exact colour.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.GameData;
import valneRen.game.GameDialogUi;
import valneRen.game.PaintUtil;

/**
 * A new player opens an empty place of his city: the house chooser shows the building it stands on
 * (its icon at the top left of the chooser's frame, as drawBuildPage draws it), not an empty box.
 */
class BuildChooserShowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theHouseChooserShowsItsBuilding() throws Exception {
        JobHarness.newPlayer("chooser1", "secret123");
        JobHarness.skipGuide();
        BuildJobTest.openBuildingTab();
        BuildNewJobTest.chooseRowByKeys(BuildJobTest.slotOfType(-1));
        JobHarness.runFor(300);
        // Resource id of the chosen kind's icon at level 1; the kind is the chooser entry at
        // fiefIndex.
        short icon = PaintUtil.iconRes(GameData.GameUtil.getBuildingIcon(BuildPage.cancelCosts[BuildPage.fiefIndex], 1), 0);
        int colour;
        try (InputStream in = BuildChooserShowsJobTest.class.getResourceAsStream("/res/" + icon + ".png")) {
            BufferedImage art = ImageIO.read(in);
            // One pixel from the middle column, third row; the mask drops alpha so it compares
            // with screen RGB.
            colour = art.getRGB(art.getWidth() / 2, 3) & 0xFFFFFF;
        }
        BufferedImage screen = BasePaint.getScreen();
        // Top left of the expected icon: ten pixels inside the panel, below its tab bar.
        int x0 = GameDialogUi.panelRect[0] + 10, y0 = GameDialogUi.panelRect[4] + 5 + GameDialogUi.tabOffset + 10;
        boolean shown = false;
        // The scan covers exactly the icon's size and stops at the first matching pixel.
        for (int y = y0; y < y0 + BaseRes.getResHeight(icon, 0) && !shown; y++) {
            for (int x = x0; x < x0 + BaseRes.getResWidth(icon, 0) && !shown; x++) {
                shown = (screen.getRGB(x, y) & 0xFFFFFF) == colour;
            }
        }
        assertTrue(shown, "the chooser does not show the icon " + icon + " of its building");
    }
}
