package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;

/**
 * A new player opens his city page (the city key) and taps its second tab, then its first, each
 * in the middle of where it is drawn: each opens. The tab row stands below the title line (icon
 * 873 and the city's name, whose tap area reaches from the top of the screen to the icon's foot),
 * so the title takes none of these taps.
 */
class CityTabsUnderTitleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theFirstTabsAreTappedWhereTheyStand() {
        JobHarness.newPlayer("citytabs1", "secret123");
        JobHarness.skipGuide();
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12);
        JobHarness.runFor(300);
        int i = CityBattleScreen.indexOfName("fTab");
        for (int k : new int[]{1, 0}) {
            // drawTabs draws the row's cells one pixel above the strip's top
            JobHarness.tap(CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, k) / 2,
                    CityBattleScreen.slotCoords[i][1] - 1 + CityBattleScreen.getTabItemHeight(i, k) / 2);
            JobHarness.until("tab " + k, 3000, () -> BuildPage.pageIndex == k);
        }
    }
}
