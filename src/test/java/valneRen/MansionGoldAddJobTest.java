package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.gameHD.RolePanel;

/**
 * A player with gold fills the mansion's strategy value up to its limit with its gold-add button
 * (in its page's bottom strip): the confirm names the points missing and their gold (in whole steps
 * of what a gold buys, the login's rate); with too little gold the server refuses, naming the same
 * gold, and with enough it adds them for that gold (25607). The limit's raise
 * then asks the price its answer carries (the strategy state's second short). Back on the role page's Info tab,
 * its gold box reads the gold left.
 */
class MansionGoldAddJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerFillsTheStrategyValueWithGold() throws Exception {
        JobHarness.newPlayer("goldadd1", "secret123");
        JobHarness.skipGuide();
        // the role page's Info tab as it reads at the login's gold, then its mansion tab
        RoleInfoJobTest.openRoleInfo();
        JobHarness.runFor(300);
        int[] before = infoBlock();
        MansionPointsJobTest.setServerLong("goldadd1", "gold", 299);
        tapRoleTab(6);
        MansionPointsJobTest.strategyPageFromMansion();

        // the confirm names 300 gold for the 300 points; with 299 the server refuses, naming the same 300
        JobHarness.tapRect(CityBattleScreen.goldAddRect);
        JobHarness.until("the add's confirm", 3000, () -> DrawHelper.dialogShowing && CityBattleScreen.lastIndex == 4);
        assertEquals(CityBattleScreen.localize(3211, "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c",
                new String[][]{{"\u9ec4\u91d1\u6570", "300"}, {"\u8c0b\u7565\u503c", "300"}}), DrawHelper.messageText);
        MansionPointsJobTest.confirm();
        JobHarness.until("the refusal", 5000, () -> CityBattleScreen.pendingFlag < 0 && DrawHelper.dialogShowing);
        assertEquals("not enough gold (300 needed)", DrawHelper.messageText);
        JobHarness.closeMessage();
        JobHarness.until("the page again", 3000, () -> CityBattleScreen.lastIndex == 1 && !DrawHelper.dialogShowing);

        MansionPointsJobTest.setServerLong("goldadd1", "gold", 500);
        JobHarness.tapRect(CityBattleScreen.goldAddRect);
        MansionPointsJobTest.confirm();
        JobHarness.until("the value filled", 5000, () -> CityBattleScreen.strategyValue == 300);
        assertEquals(300, JobHarness.field(JobHarness.serverRole("goldadd1"), "mansionSp"));
        assertEquals(200L, JobHarness.field(JobHarness.serverRole("goldadd1"), "gold"));

        JobHarness.until("the page again", 3000, () -> CityBattleScreen.lastIndex == 1 && !DrawHelper.dialogShowing);
        JobHarness.tapRect(CityBattleScreen.limitAddRect);
        JobHarness.until("the raise's confirm", 3000, () -> DrawHelper.dialogShowing && CityBattleScreen.lastIndex == 3);
        assertEquals(CityBattleScreen.localize(3213, "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c\u4e0a\u9650",
                new String[][]{{"\u9ec4\u91d1\u6570", "100"}, {"\u8c0b\u7565\u503c", "100"}}), DrawHelper.messageText);

        MansionPointsJobTest.confirm();
        JobHarness.until("the limit raised", 5000, () -> CityBattleScreen.strategyLimit == 400 && CityBattleScreen.lastIndex == 1);

        // the strategy page left, the Info tab: its gold box reads the gold held now (100), not the login's
        JobHarness.tapRect(CityBattleScreen.closeButtonRect);
        JobHarness.until("back to the seats", 3000, () -> CityBattleScreen.layoutMode == 0);
        tapRoleTab(0);
        JobHarness.until("the Info tab", 3000, () -> RolePanel.activeTab == 0 && RolePanel.displayMode == 1);
        JobHarness.runFor(300);
        assertFalse(java.util.Arrays.equals(before, infoBlock()), "the Info tab's gold box as at the login");
    }

    static void tapRoleTab(int k) {
        int[] tab = CityBattleScreen.skillIconRect("roleMainlablepanel", k);
        JobHarness.tap(tab[0] + 4, tab[1] + 4);
    }

    /** The pixels of the Info tab's upper block (the role's name, grade, office, rank, silver, gold). */
    static int[] infoBlock() {
        short[] p = RolePanel.panelRect2;
        return BasePaint.getScreen().getRGB(p[0], p[1], p[2], p[3] / 2, null, 0, p[2]);
    }
}
