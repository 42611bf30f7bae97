package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;

/**
 * The garrison lists' fourth tab (5488) lists the resource site a player's general took
 * (ResourceOccupyJobTest's steps) as one of the places his generals garrison.
 */
class GarrisonSiteTest {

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
    void theSiteHisGeneralTookIsAmongHisGarrisons() {
        ResourceOccupyJobTest.toExpeditionPage("garrison2");
        // his general sent against the nearest resource point
        long site = ResourceGiveUpJobTest.occupyNearestSite();
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the answer closed", 5000, () -> !DrawHelper.dialogShowing);
        // back to the expedition page: the info page's and the point page's return buttons
        JobHarness.tapItem("expedinfo", "exped_return");
        JobHarness.tapItem("point", "pointreturn");
        JobHarness.until("the expedition page", 5000, () -> AttackPanel.menuMode == 10);
        // the page's commands want a free general (with none, Garrison offers 切换封地/调整将领): his march home
        Object march = ((List<?>) JobHarness.field(JobHarness.serverRole("garrison2"), "marches")).get(0);
        JobHarness.passTime((Long) JobHarness.field(march, "back") - JobHarness.serverNow() + 1000);
        JobHarness.until("his general home", 10000, () -> AttackPanel.countReadyItems(AttackPanel.lastTick, 0) > 0);
        // the garrison lists, fourth tab
        JobHarness.tap(AttackPanel.buttonRects2[6][0] + 5, AttackPanel.buttonRects2[6][1] + 5);
        JobHarness.until("the garrison lists", 5000, () -> AttackPanel.menuMode == 5 && AttackPanel.listMode == 0);
        int i = CityBattleScreen.indexOfName("garrison");
        JobHarness.tap(CityBattleScreen.offsets[i][3] - CityBattleScreen.tabScrollX[i] + CityBattleScreen.getTabItemWidth(i, 3) / 2,
                AttackPanel.panelRect2[1] + CityBattleScreen.getTabItemHeight(i, 3) / 2);
        JobHarness.until("the garrisons", 5000, () -> AttackPanel.listMode == 5 && AttackPanel.listCount >= 0);
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("garrison2");
        Object general = ((List<?>) JobHarness.field(role, "generals")).get(0);
        assertEquals(1, AttackPanel.listCount);
        assertArrayEquals(new long[] {site}, AttackPanel.sharedSiteIds);
        assertArrayEquals(new String[] {(String) JobHarness.field(general, "name")}, AttackPanel.sharedSiteGarrisons[0]);
        assertEquals(0, AttackPanel.sharedCityIds.length + AttackPanel.sharedHeroIds.length);
    }
}
