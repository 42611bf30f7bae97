package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 2 opens the VIP page's auto affairs: its page (25121) lists the buildings
 * of his fief, no building first and low levels first. He chooses "high levels first" and switches
 * the function on (25122): the server keeps the switch with his choice, and the page opened again
 * shows both.
 */
class VipAutoAffairsJobTest {

    /** The auto affairs function. */
    private static final short AFFAIRS = 6;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** In the mall: its VIP button, the VIP page, then the auto affairs cell of its grid: its page. */
    static void openAffairsPage() {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf(AFFAIRS, AutoConfigPage.funcIds));
        JobHarness.until("the auto affairs page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 3);
        JobHarness.runFor(300);
    }

    @Test
    void highLevelsFirstIsKeptWithTheSwitch() throws Exception {
        JobHarness.newPlayer("affairs1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("affairs1", 2);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        openAffairsPage();
        // no building first (the list's first row), low levels first: as the server starts
        assertEquals(0, AutoConfigPage.affairBuildingIndex);
        assertEquals(0, AutoConfigPage.affairKind);

        // the second option, three lines under the first: high levels first
        short[] panel = GameDialogUi.panelRect;
        JobHarness.tap(panel[0] + 34, BasePaint.getFontHeight() * 5 + panel[4] + 40 + 4);
        assertEquals(1, AutoConfigPage.affairKind);
        JobHarness.tapGroupButton("autoaffairs", "autoaffair_open");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("affairs1");
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(role, "vipSwitches")).get(AFFAIRS));
        assertArrayEquals(new int[] {-1, 1}, (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get(AFFAIRS));
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        openAffairsPage();
        assertEquals(1, AutoConfigPage.affairKind);
        assertEquals(1, AutoConfigPage.toggleStates[AutoConfigPage.indexOf(AFFAIRS, AutoConfigPage.levelIndexes)]);
    }
}
