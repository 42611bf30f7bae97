package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.NewHandGuide;

/**
 * The new-hand guide points at the farm's cell where the fief page draws it: its pointer lies on
 * screen, and a tap on the cell as drawn opens the house chooser (stage 1, step 8 to 9), drawn over the page,
 * its figures under the bar that closes the yield's lines.
 */
class GuideHotspotJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theGuidePointsAtTheFarmCellOnScreen() {
        JobHarness.newPlayer("guidespot", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 1 && NewHandGuide.tutorialStep == 8);
        short[] t = NewHandGuide.targetRect;
        String rect = t[0] + "," + t[1] + " " + t[2] + "x" + t[3];
        assertTrue(t[0] >= 0 && t[1] >= 0 && t[0] + t[2] <= GameDialogUi.screenWidth
                && t[1] + t[3] <= GameDialogUi.screenHeight, "the pointer lies on screen: " + rect);
        java.awt.image.BufferedImage before = FiefListToolbarFirstJobTest.copy(scriptAPI.baseAPI.BasePaint.getScreen());
        // The farm (guideSlot 3) is build id 13: row 0, column 0 of the page's cells.
        JobHarness.tap(FiefMapPage.getScreenX(0, 0), FiefMapPage.getScreenY(0, 0) + FiefMapPage.cellH / 2);
        JobHarness.until("the house chooser", 5000, () -> NewHandGuide.tutorialStep == 9);
        // the chooser shows the farm (kind 1) the guide builds, lit in its tab bar
        org.junit.jupiter.api.Assertions.assertEquals(1, app.ui.CityBattleScreen.getDataIndex("choosehouse"));
        org.junit.jupiter.api.Assertions.assertEquals(1, BuildPage.fiefIndex, "the figures shown and built");
        // the chooser is drawn over the page, its create button where the guide then points (the page
        // showed the map alone, the pointer on a blank spot under the chat strip)
        JobHarness.runFor(300);
        java.awt.image.BufferedImage after = scriptAPI.baseAPI.BasePaint.getScreen();
        short[] p = GameDialogUi.panelRect;
        int changed = 0, all = 0;
        for (int x = p[0]; x < p[0] + p[2]; x += 4) {
            for (int y = p[1]; y < p[1] + p[3]; y += 4) {
                all++;
                changed += before.getRGB(x, y) != after.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > all / 2, "the chooser's panel drawn: " + changed + " of " + all + " pixels changed");
        // the figures' list (需要粮食 ...) starts under the bar 2484 that closes the yield's lines, not across
        // it: each bar's row (its right end one colour, not the panel's fill beside it) is that colour end to end
        int crossed = 0;
        for (int y = p[4]; y < p[1] + p[3]; y++) {
            int c = after.getRGB(p[0] + 122, y), fill = after.getRGB(p[0] + 395, y);
            if (c != fill && fill == after.getRGB(p[0] + 135, y) && c == after.getRGB(p[0] + 128, y)) {
                for (int x = p[0] + 10; x < p[0] + 130; x++) {
                    crossed += after.getRGB(x, y) != c ? 1 : 0;
                }
            }
        }
        assertTrue(crossed == 0, crossed + " pixels of the figures' words on the bar's rows");
    }
}
