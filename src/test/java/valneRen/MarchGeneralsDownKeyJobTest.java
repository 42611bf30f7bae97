package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;

/**
 * The expedition's generals tab by keys: Down on the list's last row (here its only general) moves
 * the focus to the buttons under it ("adjust" names the rows and the button group both).
 */
class MarchGeneralsDownKeyJobTest {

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
    void downOnTheLastGeneralFocusesTheButtons() {
        JobHarness.newPlayer("marchdown1", "secret123");
        JobHarness.skipGuide();
        MarchWholeRecallJobTest.openMarchGeneralsTab();
        assertEquals(1, AttackPanel.expedIds2.length);
        if (AttackPanel.lastIndex == 1) {
            JobHarness.key(1);
        }
        JobHarness.until("the focus on the list", 3000, () -> AttackPanel.lastIndex == 0 && AttackPanel.healthState == 0);
        JobHarness.key(2);
        JobHarness.until("the focus on the buttons", 3000, () -> AttackPanel.lastIndex == 1);
    }
}
