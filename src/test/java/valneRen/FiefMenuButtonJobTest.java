package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.ResLayout;

/**
 * A new player who skipped the guide taps the Menu button drawn at the fief page's bottom right
 * (CityMap.drawButtonRow, at cancelRect[4] two button heights above the Back): the main menu opens
 * (the page took only a tap on the blank bottom-left corner, cancelRect[0], for it).
 */
class FiefMenuButtonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theDrawnMenuButtonOpensTheMenu() {
        JobHarness.newPlayer("menubutton1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        int[] r = CityMap.cancelRect;
        int y = ResLayout.resHeightOffset(21, 0, r[1], 5) - r[3] * 2;
        JobHarness.tap(r[4] + r[2] / 2, y + r[3] / 2);
        JobHarness.until("the main menu", 3000, () -> FiefMapPage.state == 3 && CityMap.currentIndex == 0);
        assertEquals(9, PageMain.getStatus());
    }
}
