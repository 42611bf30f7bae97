package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoConfigPage;

/**
 * Each of the two pages on AttackPanel's sweep layout shows the level kept for its own VIP function
 * (25121's byte after the fief): a VIP player of level 4 starts the sweep at level 3, goes back to
 * the VIP page and opens auto pass stages, which nothing was kept for: it shows its first level
 * and no general chosen; back on the sweep's page, level 3 again.
 */
class SweepLevelKeptTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the VIP page: the cell of the function in its grid. */
    private static void tapCell(short function) {
        String grid = AutoConfigPage.funcGridKey;
        JobHarness.tapGroupButton(grid, grid + "name" + AutoConfigPage.indexOf(function, AutoConfigPage.funcIds));
    }

    /** From a page on the sweep layout: its return button, the VIP page. */
    private static void backToVipPage() {
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_return");
        JobHarness.until("back on the VIP page", 3000, () -> AutoConfigPage.menuState == 0);
        JobHarness.runFor(300);
    }

    @Test
    void eachFunctionShowsItsOwnLevel() throws Exception {
        JobHarness.newPlayer("level1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        VipConfigJobTest.serverVipLevel("level1", 4);
        SweepJobTest.openSweepPage();
        SweepJobTest.tapGeneral();
        JobHarness.tapRect(AttackPanel.buttonRect);
        JobHarness.text("autoaddpower_inputtext", "3");
        JobHarness.runFor(500);
        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_open");
        JobHarness.until("the sweep on", 5000, () -> SweepJobTest.sweepOn());
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        backToVipPage();

        tapCell((short) 10);
        JobHarness.until("the auto pass stages page", 5000, () -> AutoConfigPage.menuState == 1
                && AutoConfigPage.subPage == 8 && AttackPanel.pageState == 8);
        JobHarness.runFor(300);
        assertEquals(1, AttackPanel.cityIndex2);
        assertEquals(-1L, AttackPanel.candidateIds[0]);
        backToVipPage();

        tapCell((short) 8);
        JobHarness.until("the sweep page", 5000, () -> AutoConfigPage.menuState == 1 && AutoConfigPage.subPage == 5
                && AttackPanel.pageState == 8);
        JobHarness.runFor(300);
        assertEquals(3, AttackPanel.cityIndex2);
    }
}
