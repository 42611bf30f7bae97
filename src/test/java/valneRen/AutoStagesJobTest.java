package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.gameHD.AutoConfigPage;

/**
 * A VIP player of level 4 whose general leads 5 militia (AssignSoldiersJobTest's steps) opens the
 * mall from the fief page's main menu, its VIP button, and the auto pass stages cell of the VIP
 * grid: its page (25121 kind 10, AttackPanel's expedition page of type 101) lists the generals of
 * his fief. He picks his general and a level above the hurdles open to him (none cleared: the
 * level stays at the first), and starts it (25122): the server stand-in keeps it switched on, and
 * the page shows it on.
 * Nothing is ever charged on the server stand-in (payment answers unpaid), so the test gives the
 * server's role the VIP level a paying account would have.
 */
class AutoStagesJobTest {

    /** The VIP function of auto pass stages. */
    private static final short STAGES = 10;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: the mall, its VIP button, then the auto pass stages cell of the VIP grid. */
    private static void openStagesPage() {
        SweepJobTest.tapVipCell(STAGES);
        JobHarness.until("the auto pass stages page", 5000, () -> AutoConfigPage.menuState == 1
                && AutoConfigPage.subPage == 8 && AttackPanel.pageState == 8);
        JobHarness.runFor(300);
    }

    private static boolean stagesOn() {
        return AutoConfigPage.toggleStates[AutoConfigPage.indexOf(STAGES, AutoConfigPage.levelIndexes)] == 1;
    }

    @Test
    void vipPlayerPicksHisGeneralAndStartsAutoPassStages() throws Exception {
        JobHarness.newPlayer("stages1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        VipConfigJobTest.serverVipLevel("stages1", 4);
        openStagesPage();
        Object role = JobHarness.serverRole("stages1");
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        assertEquals(101, AttackPanel.expedType);
        assertEquals(1, AutoConfigPage.helpMode);
        assertEquals(1, AttackPanel.armyIds2.length);
        assertEquals(general, AttackPanel.armyIds2[0]);
        assertEquals(-1L, AttackPanel.candidateIds[0]);

        SweepJobTest.tapGeneral();
        assertEquals(general, AttackPanel.candidateIds[0]);
        // the level: above the hurdles open to him, it stays at the highest open one
        JobHarness.tapRect(AttackPanel.buttonRect);
        JobHarness.text("autoaddpower_inputtext", "3");
        JobHarness.runFor(500);
        assertEquals(1, AttackPanel.cityIndex2);

        JobHarness.tapItem(AttackPanel.defaultKey, "saohuang_open");
        JobHarness.until("auto pass stages on", 5000, () -> stagesOn());
        assertEquals((byte) 1, ((Map<?, ?>) JobHarness.field(role, "vipSwitches")).get(STAGES));
    }
}
