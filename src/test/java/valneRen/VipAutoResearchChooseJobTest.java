package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 3 opens the auto research page. Its first chooser lists the techs; he
 * picks the second tech to be raised first. Its second chooser lists the techs to mark as not
 * raised; he marks the first and confirms. Switching the function on (25122) keeps both on the
 * server, and the page opened again shows them.
 */
class VipAutoResearchChooseJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void chosenTechsAreKept() throws Exception {
        JobHarness.newPlayer("research2", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("research2", 3);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        VipAutoResearchJobTest.openResearchPage();

        // the tech raised first: cell 2 of the chooser is the second tech
        JobHarness.tapRect(AutoConfigPage.buildUpperRect);
        JobHarness.until("the tech chooser", 5000, () -> AutoConfigPage.subState == 4);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("choosetechcmd", "choosetechcmdname2");
        JobHarness.until("the page again", 5000, () -> AutoConfigPage.subState == 0);
        int first = AutoConfigPage.filterIdsB[2];
        assertEquals(AutoConfigPage.levelKeys[2], AutoConfigPage.chosenTechName);

        // the techs not raised: the list's first cell marked, then its confirm button
        JobHarness.tapRect(AutoConfigPage.buildLowerRect);
        JobHarness.until("the list of techs", 5000, () -> AutoConfigPage.subState == 5);
        JobHarness.runFor(300);
        short[] list = AutoConfigPage.unuPgradeInfoPanelBounds;
        // cells of 80 four a row, five equal gaps, the first row 8 down
        JobHarness.tap(list[0] + (list[2] - 320) / 5 + 40, list[1] + 8 + 40);
        assertEquals(1, AutoConfigPage.filterValues[0]);
        JobHarness.tapRect(AutoConfigPage.technologyPosInfoBounds);
        JobHarness.until("the page again", 5000, () -> AutoConfigPage.subState == 0);
        assertEquals(1, AutoConfigPage.chosenTechCount);

        JobHarness.tapRect(AutoConfigPage.buildLeftRect);
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("research2");
        int[] kept = (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get((short) 7);
        assertEquals(first, kept[0]);
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        VipAutoResearchJobTest.openResearchPage();
        assertEquals(2, AutoConfigPage.selectedIndex);
        // the first tech, the list's first cell, is marked
        assertEquals(1, AutoConfigPage.buildMarks[1]);
        assertEquals(1, AutoConfigPage.markedBuildCount);
    }
}
