package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;

/**
 * A new player opens the fief page's main menu and its System submenu: each entry shows its whole
 * word (the menu cuts a label of more than four characters to three and "..."), inside its box.
 */
class MainMenuLabelsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Each label of the open menu k is drawn whole and fits its box. */
    private static void labelsReadable(int k) {
        for (String label : CityMap.itemLabels[k]) {
            assertEquals(label, ButtonUi.CacheManager.find(label).text, "entry of menu " + k);
            assertTrue(BasePaint.getStringWidth(label) <= CityMap.itemRects[k][2], label + " wider than its box");
        }
    }

    @Test
    void systemMenuShowsItsWordsWhole() {
        JobHarness.newPlayer("menuword1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        labelsReadable(0);
        JobHarness.choose(CityMap.itemKeys[0], 9);
        assertEquals(13, CityMap.currentIndex);
        labelsReadable(13);
    }
}
