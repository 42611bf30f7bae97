package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;

/**
 * The march's menu, its generals tab (MarchMenuJobTest's steps), the general's row 0 selected:
 * the strategy button under the list opens the whole march's strategy page (button layout 3),
 * not the whole-march recall's confirm (page state 5) that the list's row 0 stood for.
 */
class MarchStrategyButtonJobTest {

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
    void strategyButtonOpensTheStrategyPage() {
        JobHarness.newPlayer("marchstrat1", "secret123");
        JobHarness.skipGuide();
        MarchWholeRecallJobTest.openMarchGeneralsTab();
        JobHarness.tapItem("adjust", "adjustStr");
        JobHarness.until("a page after the button", 3000, () -> AttackPanel.pageState == 12 || AttackPanel.pageState == 5);
        assertEquals(12, AttackPanel.pageState);
        assertEquals(3, AttackPanel.alignMode);
    }
}
