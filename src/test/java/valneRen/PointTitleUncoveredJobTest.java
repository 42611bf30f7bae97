package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.AttackPanel;

/**
 * The expedition page's resource points: the chosen site's title (its name and coordinates, 0xCCCCCC)
 * runs to the details column's edge; the occupy button stands beside the third line, which leaves
 * it room (AttackPanel.attackButtonPos), so the title's end is drawn above the button, not under it.
 */
class PointTitleUncoveredJobTest {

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
    void theOccupyButtonLeavesTheTitleVisible() {
        ResourceOccupyJobTest.toExpeditionPage("pointtitle1");
        JobHarness.tapRect(AttackPanel.buttonRects2[1]);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        JobHarness.runFor(500);
        int bx = CityBattleScreen.lookupValue("point", "NewExpeditionjiaomie");
        int by = CityBattleScreen.findIdByPair("point", "NewExpeditionjiaomie");
        BufferedImage screen = BasePaint.getScreen();
        int title = 0;
        for (int y = AttackPanel.panelRect2[1]; y < by; y++) {
            for (int x = bx; x < bx + valneRen.game.DrawHelper.getButtonWidth(51); x++) {
                title += JobHarness.textColour(screen.getRGB(x, y), 0xCCCCCC) ? 1 : 0;
            }
        }
        assertTrue(title > 0, "the title's end above the button: " + title + " pixels");
    }
}
