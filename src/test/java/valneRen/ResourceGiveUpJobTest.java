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
import valneRen.game.GameData;
import valneRen.game.SoldierData;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player takes the nearest resource point with his general (ResourceOccupyJobTest's way),
 * then opens Affairs -> Resource points in the main menu (status 36): his site's row, its page,
 * its garrison tab listing his general, its give-up button and the confirm box send 5494 for
 * that site. The server stand-in frees it
 * (no holder, no garrison) and its answer, the sites he still holds, empties the list.
 */
class ResourceGiveUpJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the expedition page: the resource points around his fief, the nearest sent his general. Gives its id. */
    static long occupyNearestSite() {
        JobHarness.tapRect(AttackPanel.buttonRects2[1]);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        long site = AttackPanel.armyPowers[0];
        JobHarness.tapItem("point", "NewExpeditionjiaomie");
        JobHarness.runFor(1500);
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        JobHarness.runFor(800);
        JobHarness.tapGroupButton("NewExpedionCmd", ButtonDrawer.getItemName("NewExpedionCmd", 0));
        JobHarness.runFor(1500);
        JobHarness.tapItem("expedinfo", "exped_sure");
        JobHarness.runFor(1500);
        return site;
    }

    @Test
    void playerGivesUpHisResourcePoint() {
        long site = SiteGarrisonRecallJobTest.toSitePage("giveup1");
        Object role = JobHarness.serverRole("giveup1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        assertEquals(JobHarness.field(role, "id"), JobHarness.field(ResourceOccupyJobTest.site(site), "ownerId"));
        // his site's page, his general in its garrison
        assertArrayEquals(new long[] {general}, SoldierData.BagConfig.memberItemIds[AttackPanel.bagSlot]);
        assertEquals(0, AttackPanel.detailMode, "the garrison tab");
        assertEquals(1, GameData.GameUtil.countEntries("osge"));
        // give up, confirmed
        JobHarness.tapRect(AttackPanel.areaRectB);
        JobHarness.until("the confirm box", 3000, () -> AttackPanel.lastCount == 3 && DrawHelper.dialogShowing);
        JobHarness.closeMessage();
        JobHarness.until("the list again, empty", 5000, () -> AttackPanel.lastCount == 0
                && GameData.GameUtil.listCount("resourcelist") == 0);
        assertEquals(0L, JobHarness.field(ResourceOccupyJobTest.site(site), "ownerId"));
        assertEquals(List.of(), JobHarness.field(ResourceOccupyJobTest.site(site), "garrison"));
        assertEquals(36, PageMain.getStatus());
    }
}
