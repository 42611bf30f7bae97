package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameData;
import valneRen.game.SoldierData;

/**
 * On his site's page (SiteGarrisonRecallJobTest's way) the player taps the recall
 * button, the third of the page's four, and confirms (state 5): the whole garrison is called back
 * (5414). With his sites listed again, the garrison now empty, the button only warns and the page
 * stays.
 */
class SiteGarrisonRecallAllTest {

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
    void recallButtonCallsTheWholeGarrisonBackThenWarnsItIsEmpty() {
        long site = SiteGarrisonRecallJobTest.toSitePage("siterecall2");
        // the recall button (the third of the page's four): the whole garrison's confirm
        JobHarness.tapRect(AttackPanel.areaRectC);
        assertEquals(5, AttackPanel.lastCount);
        SiteGarrisonRecallJobTest.confirmRecall();
        assertEquals(List.of(), JobHarness.field(ResourceOccupyJobTest.site(site), "garrison"));
        JobHarness.tapRect(DrawHelper.buttonRect(0, 1));
        // back to the list (the page's last button), his site's page again, on an empty garrison:
        // the button only warns
        JobHarness.tapRect(AttackPanel.areaRectD);
        JobHarness.until("the list", 3000, () -> AttackPanel.lastCount == 0
                && GameData.GameUtil.listCount("resourcelist") == 1);
        int[] row = CityBattleScreen.getTabIndexArray("resourcelist");
        JobHarness.tap(row[0] + 30, row[1] + 20);
        JobHarness.until("the site's page", 3000, () -> AttackPanel.lastCount == 1);
        JobHarness.runFor(300);
        assertEquals(0, SoldierData.BagConfig.garrisonIds[AttackPanel.bagSlot].length);
        assertEquals(0, GameData.GameUtil.countEntries("osge"));
        assertFalse(DrawHelper.dialogShowing);
        JobHarness.tapRect(AttackPanel.areaRectC);
        JobHarness.until("the warning", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(654, "di_\u63d0\u793a\u6ca1\u6709\u9a7b\u624e", null), DrawHelper.messageText);
        assertEquals(1, AttackPanel.lastCount);
    }
}
