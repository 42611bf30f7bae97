package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.ShopScreen;

/**
 * A VIP player of level 3 whose general leads 5 militia (AssignSoldiersJobTest's steps) opens the
 * mall from the fief page's main menu, its VIP button, and the sweep's cell of the VIP grid: the
 * sweep page (25121 kind 8, AttackPanel's expedition page of type 100) lists the generals of his
 * fief. He picks his general and starts the sweep (25122): the server stand-in keeps the sweep
 * switched on, and the page shows it on.
 * Nothing is ever charged on the server stand-in (payment answers unpaid), so the test gives the
 * server's role the VIP level a paying account would have.
 */
class SweepJobTest {

    /** The VIP function of the sweep. */
    private static final short SWEEP = 8;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the mall, its VIP button, then the cell of the VIP function in the VIP grid. */
    static void tapVipCell(short function) {
        JobHarness.menu(0, 0);
        JobHarness.until("the goods", 10000, () -> ShopScreen.goodIds != null && ShopScreen.goodIds[1] != null
                && !valneRen.game.DrawHelper.isWaiting());
        JobHarness.tapGroupButton(ShopScreen.vipButtonName, "vip_mall_button");
        JobHarness.until("the VIP page", 5000, () -> PageMain.getStatus() == 83);
        JobHarness.runFor(300);
        int cell = AutoConfigPage.indexOf(function, AutoConfigPage.funcIds);
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + cell);
    }

    /** From the fief page: the mall, its VIP button, then the sweep's cell of the VIP grid: the sweep page. */
    static void openSweepPage() {
        tapVipCell(SWEEP);
        JobHarness.until("the sweep page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 5
                && AttackPanel.pageState == 8);
        JobHarness.runFor(300);
    }

    /** Whether the VIP page holds the sweep switched on. */
    static boolean sweepOn() {
        return AutoConfigPage.toggleStates[AutoConfigPage.indexOf(SWEEP, AutoConfigPage.levelIndexes)] == 1;
    }

    @Test
    void vipPlayerPicksHisGeneralAndStartsTheSweep() throws Exception {
        Object role = startSweep("sweep1");
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(role, "vipSwitches")).get(SWEEP));
    }

    /**
     * A new VIP player of level 3 whose general leads 5 militia: on the sweep page he picks his
     * general and the level, and starts the sweep. Returns the server's role.
     */
    static Object startSweep(String account) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        VipConfigJobTest.serverVipLevel(account, 3);
        openSweepPage();
        Object role = JobHarness.serverRole(account);
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        assertEquals(100, AttackPanel.expedType);
        // the page lists the general of his fief, none chosen yet
        assertEquals(1, AttackPanel.armyIds2.length);
        assertEquals(general, AttackPanel.armyIds2[0]);
        assertEquals(-1L, AttackPanel.candidateIds[0]);

        tapGeneral();
        assertEquals(general, AttackPanel.candidateIds[0]);
        assertEquals(1, AttackPanel.usedCount);
        // the level of the Yellow Turbans to sweep: its box opens the text entry
        JobHarness.tapRect(AttackPanel.buttonRect);
        JobHarness.text("autoaddpower_inputtext", "3");
        JobHarness.runFor(500);
        assertEquals(3, AttackPanel.cityIndex2);

        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_open");
        JobHarness.until("the sweep on", 5000, () -> sweepOn());
        return role;
    }

    /** Taps the first row of the sweep page's generals. */
    static void tapGeneral() {
        int[] list = CityBattleScreen.getTabIndexArray(AttackPanel.defaultKey);
        JobHarness.tap(list[0] + 30, list[1] + 30);
        JobHarness.runFor(500);
    }
}
