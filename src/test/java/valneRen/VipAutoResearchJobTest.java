package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A player of VIP level 3 opens the VIP page's auto research: its page (25121) lists the
 * technologies, none studied first and none held back. He taps the first option's second cell and
 * switches the function on (25122): the server keeps the switch with the option, and the page
 * opened again shows both. The player taps the buttons where readAutoConfig lays them out.
 */
class VipAutoResearchJobTest {

    /** The auto research function. */
    private static final short RESEARCH = 7;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** In the mall: its VIP button, the VIP page, then the auto research cell of its grid: its page. */
    static void openResearchPage() {
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf(RESEARCH, AutoConfigPage.funcIds));
        JobHarness.until("the auto research page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 4);
        JobHarness.runFor(300);
    }

    private static void tapRect(short[] r) {
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

    @Test
    void optionIsKeptWithTheSwitch() throws Exception {
        JobHarness.newPlayer("research1", "secret123");
        JobHarness.skipGuide();
        VipConfigJobTest.serverVipLevel("research1", 3);
        JobHarness.runFor(500);
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !DrawHelper.isWaiting());
        openResearchPage();
        // "no tech first" and the server's techs
        java.lang.reflect.Field techs = Class.forName("server.Tech").getDeclaredField("IDS");
        techs.setAccessible(true);
        assertEquals(((byte[]) techs.get(null)).length + 1, AutoConfigPage.filterIdsB.length, Arrays.toString(AutoConfigPage.filterIdsB));
        assertEquals(0, AutoConfigPage.extraFlagA);

        tapRect(AutoConfigPage.optionRectTopRight);
        assertEquals(1, AutoConfigPage.extraFlagA);
        tapRect(AutoConfigPage.buildLeftRect);
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        Object role = JobHarness.serverRole("research1");
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(role, "vipSwitches")).get(RESEARCH));
        int[] kept = (int[]) ((Map<?, ?>) JobHarness.field(role, "vipOptions")).get(RESEARCH);
        assertArrayEquals(new int[] {-1, 1, 0}, Arrays.copyOf(kept, 3));
        SweepStopTest.closeTip();

        VipConfigJobTest.backToMall();
        openResearchPage();
        assertEquals(1, AutoConfigPage.extraFlagA);
        assertEquals(1, AutoConfigPage.toggleStates[AutoConfigPage.indexOf(RESEARCH, AutoConfigPage.levelIndexes)]);
    }
}
