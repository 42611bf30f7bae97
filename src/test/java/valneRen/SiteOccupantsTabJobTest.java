package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.GameData;

/**
 * A new player holding a resource point (ResourceOccupyJobTest's way) opens its page from Affairs
 * -> Resource points and switches to its second tab, the other roles' garrisons there: the page
 * runs and draws it (none: the site keeps only his generals, so no occupant row), then the first
 * tab lists his general again.
 */
class SiteOccupantsTabJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps tab k of the site page's tab bar. */
    private static void tapTab(int k) {
        int i = CityBattleScreen.indexOfName("detail");
        JobHarness.tap(CityBattleScreen.offsets[i][k] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, k) / 2,
                CityBattleScreen.slotCoords[i][1] + CityBattleScreen.getTabItemHeight(i, k) / 2);
    }

    @Test
    void playerSeesTheOtherGarrisonsOfHisSite() {
        SiteGarrisonRecallJobTest.toSitePage("occupants1");
        tapTab(1);
        JobHarness.until("the second tab", 3000, () -> AttackPanel.detailMode == 1);
        JobHarness.runFor(500);
        assertEquals(0, GameData.GameUtil.countEntries("osge"));
        tapTab(0);
        JobHarness.until("the garrison tab again", 3000, () -> AttackPanel.detailMode == 0);
        assertEquals(1, GameData.GameUtil.countEntries("osge"));
        assertEquals(1, AttackPanel.lastCount);
        assertEquals(36, PageMain.getStatus());
    }
}
