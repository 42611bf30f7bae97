package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.GameData;
import valneRen.game.SoldierData;

/**
 * A new player holding the nearest resource point with his general, on its page's garrison tab
 * (SiteGarrisonRecallJobTest's steps), recalls the general from his row: with the recall's answer the server sends his sites again and
 * the page, still open, lists the garrison anew: no row left.
 */
class SiteRecallRefreshJobTest {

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
    void sitePageShowsTheGarrisonWithoutTheRecalledGeneral() {
        SiteGarrisonRecallJobTest.toSitePage("siterefresh1");
        assertEquals(1, GameData.GameUtil.countEntries("osge"));
        int[] row = CityBattleScreen.getTabIndexArray("osge");
        JobHarness.tap(row[0] + 30, row[1] + 20);
        SiteGarrisonRecallJobTest.confirmRecall();
        JobHarness.until("the garrison listed anew", 3000, () -> GameData.GameUtil.countEntries("osge") == 0);
        assertArrayEquals(new long[0], SoldierData.BagConfig.garrisonIds[AttackPanel.bagSlot]);
        assertEquals(36, PageMain.getStatus());
        assertEquals(0, AttackPanel.detailMode, "the garrison tab");
    }
}
