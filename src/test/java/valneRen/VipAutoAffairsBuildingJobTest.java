package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 2 opens the auto affairs page and its "choose building" picker: the cells
 * list "no building first" and the buildings of his fief. He picks the last building, the page
 * shows it on its button, and switching the function on (25122) keeps it on the server, so the page
 * opened again has it chosen.
 */
class VipAutoAffairsBuildingJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void chosenBuildingIsKept() throws Exception {
        JobHarness.newPlayer("affairs2", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("affairs2", 2);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        VipAutoAffairsJobTest.openAffairsPage();

        JobHarness.tapGroupButton("autoaffairs", "autoaffair_choosebuild");
        JobHarness.until("the picker", 5000, () -> AutoConfigPage.subState == 3);
        JobHarness.runFor(300);
        // the last cell (1-based keys), on a last row the buildings may not fill: the last building
        int last = AutoConfigPage.affairBuildingCount - 1;
        JobHarness.tapGroupButton("build_cmdNm", "build_cmdNmname" + (last + 1));
        JobHarness.until("the affairs page again", 5000, () -> AutoConfigPage.subState == 0);
        int building = AutoConfigPage.affairBuildingIds[last];
        assertEquals(AutoConfigPage.affairBuildingNames[last], AutoConfigPage.affairSelected);

        JobHarness.tapGroupButton("autoaffairs", "autoaffair_open");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("affairs2");
        assertArrayEquals(new int[] {building, 0}, (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get((short) 6));
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        VipAutoAffairsJobTest.openAffairsPage();
        assertEquals(last, AutoConfigPage.affairBuildingIndex);
    }
}
