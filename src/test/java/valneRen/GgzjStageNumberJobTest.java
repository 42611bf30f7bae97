package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * The GGZJ stage box at level 2 (its button type 8; level 3 gives type 7, drawn alike) shows the number beside
 * its mark inside the 12944 button: nothing is drawn over the box just past the button's right edge.
 */
class GgzjStageNumberJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The stage box laid out at a level the stand-in never sends (it sends 0 and 1), slid in; its button. */
    static int[] layOut(int level, int attack) {
        CityBattleScreen.boxLevel = level;
        CityBattleScreen.attackMode = attack;
        CityBattleScreen.layoutBoxInfo();
        JobHarness.until("the box slid in", 3000, () -> CityBattleScreen.boxInfoStage == 1);
        JobHarness.frame();
        return CityBattleScreen.boxInfoButtonRects[0];
    }

    @Test
    void theNumberStaysOnItsButton() {
        JobHarness.newPlayer("ggzjnum", "secret123");
        JobHarness.skipGuide();
        GgzjLeaveJobTest.openStagesMap();
        CityBattleScreen.cityId = 10;
        int[] b = layOut(2, 0);
        assertEquals(8, CityBattleScreen.boxInfoButtons[0]);
        BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        int right = b[0] + b[2];
        for (int y = b[1]; y < b[1] + b[3]; y++) {
            for (int x = right; x < right + 8; x++) {
                assertEquals(screen.getRGB(right + 15, y), screen.getRGB(x, y), "drawn at " + x + "," + y);
            }
        }
    }
}
