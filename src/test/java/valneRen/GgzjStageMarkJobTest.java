package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * The GGZJ stage box at level 6 in attack mode (button type 11, its mark 7903) leaves the 12944 button's word
 * as a button whose mark has no word does (level 4's lower button, type 5, mark 13124; the fight's, type 9,
 * mark 13128, carries Challenge): the word's area (x 4..75, y 5..20) is drawn alike.
 */
class GgzjStageMarkJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theMarkLeavesTheWord() {
        JobHarness.newPlayer("ggzjmark", "secret123");
        JobHarness.skipGuide();
        GgzjLeaveJobTest.openStagesMap();
        GgzjStageNumberJobTest.layOut(4, 0);
        assertEquals(5, CityBattleScreen.boxInfoButtons[1]);
        int[] b = CityBattleScreen.boxInfoButtonRects[1];
        BufferedImage fight = scriptAPI.baseAPI.BasePaint.getScreen().getSubimage(b[0] + 4, b[1] + 5, 72, 16);
        int[] fightWord = fight.getRGB(0, 0, 72, 16, null, 0, 72);
        b = GgzjStageNumberJobTest.layOut(6, 1);
        assertEquals(11, CityBattleScreen.boxInfoButtons[0]);
        int[] word = scriptAPI.baseAPI.BasePaint.getScreen().getRGB(b[0] + 4, b[1] + 5, 72, 16, null, 0, 72);
        for (int k = 0; k < word.length; k++) {
            assertEquals(fightWord[k], word[k], "at " + (k % 72 + 4) + "," + (k / 72 + 5));
        }
    }
}
