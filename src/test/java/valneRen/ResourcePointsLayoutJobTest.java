package valneRen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.AttackPanel;

/**
 * The expedition page's resource points (its second command): the list's rows stand inside the left
 * column's frame, and the chosen site's details on the right draw their title (0xCCCCCC) and
 * their green lines (0x32C859) one under another, not on one another.
 */
class ResourcePointsLayoutJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void resourcePointsRowsInTheirFrameAndDetailLinesApart() {
        ResourceOccupyJobTest.toExpeditionPage("sitelayout1");
        JobHarness.tapRect(AttackPanel.buttonRects2[1]);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        JobHarness.runFor(500);
        short[] frame = AttackPanel.panelRect2;
        assertTrue(CityBattleScreen.getTabIndexArray("point")[0] >= frame[0], "the rows inside the left column");
        // the details' text lines, right of their icon, left of the occupy button: no pixel row
        // holds both the title's colour and the green lines'
        int x0 = frame[0] + frame[2] - AttackPanel.panelWidth + 60;
        BufferedImage screen = BasePaint.getScreen();
        for (int y = frame[1]; y < frame[1] + frame[3] / 2; y++) {
            boolean title = false;
            boolean green = false;
            for (int x = x0; x < x0 + 160; x++) {
                int c = screen.getRGB(x, y) & 0xFFFFFF;
                title |= JobHarness.textColour(c, 0xCCCCCC);
                green |= JobHarness.textColour(c, 0x32C859);
            }
            assertFalse(title && green, "the title and a green line both on row " + y);
        }
    }
}
