package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameData;
import valneRen.game.SoldierData;

/**
 * A new player takes the nearest resource point with his general (ResourceGiveUpJobTest's way),
 * opens Affairs -> Resource points (status 36) and his site's page: on its garrison tab he taps his
 * general's row and confirms (state 6): the recall (5414) has the server take the general out of
 * the site's garrison and home (the site stays his), and the page tells the request succeeded.
 */
class SiteGarrisonRecallJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * A new player holding the nearest site with his general, on its page (status 36, state 1) on
     * the garrison tab. Gives the site's id.
     */
    static long toSitePage(String account) {
        long site = ResourcePointsListedJobTest.openHisSites(account);
        JobHarness.runFor(500);
        int[] row = CityBattleScreen.getTabIndexArray("resourcelist");
        JobHarness.tap(row[0] + 30, row[1] + 20);
        JobHarness.until("the site's page", 3000, () -> AttackPanel.lastCount == 1);
        JobHarness.runFor(300);
        assertEquals(0, AttackPanel.detailMode, "the garrison tab");
        return site;
    }

    private static long generalOf(String account) {
        Object role = JobHarness.serverRole(account);
        return (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
    }

    /** The recall confirmed: the server's answer, "request successful", over the site's page. */
    static void confirmRecall() {
        String done = CityBattleScreen.localize(317, "di_\u63d0\u793a\u8bf7\u6c42\u6210\u529f", null);
        JobHarness.closeMessage();
        JobHarness.until("the recall's answer", 5000, () -> DrawHelper.dialogShowing && done.equals(DrawHelper.messageText));
        assertEquals(1, AttackPanel.lastCount);
    }

    @Test
    void playerRecallsHisGeneralFromTheSiteGarrison() {
        long site = toSitePage("siterecall1");
        long general = generalOf("siterecall1");
        Object role = JobHarness.serverRole("siterecall1");
        assertArrayEquals(new long[] {general}, SoldierData.BagConfig.garrisonIds[AttackPanel.bagSlot]);
        assertEquals(1, GameData.GameUtil.countEntries("osge"));
        // his general's row on the garrison tab: the single recall's confirm
        int[] row = CityBattleScreen.getTabIndexArray("osge");
        JobHarness.tap(row[0] + 30, row[1] + 20);
        assertEquals(6, AttackPanel.lastCount);
        assertTrue(DrawHelper.dialogShowing);
        confirmRecall();
        assertEquals(List.of(), JobHarness.field(ResourceOccupyJobTest.site(site), "garrison"));
        assertEquals(JobHarness.field(role, "id"), JobHarness.field(ResourceOccupyJobTest.site(site), "ownerId"));
        assertFalse(((Map<?, ?>) JobHarness.field(role, "away")).containsKey(general), "the general is home");
    }
}
