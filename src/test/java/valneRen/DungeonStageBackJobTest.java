package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On the stage panel of the dungeon (a stage entered: its goals and the generals to send) the right
 * soft key (Escape) takes its return (initBattleInfo's last command) as its tap does: back to the
 * fief page.
 */
class DungeonStageBackJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theRightSoftKeyLeavesTheStagePanel() {
        JobHarness.newPlayer("stageback1", "secret123");
        JobHarness.skipGuide();
        DungeonCreateJobTest.toStagePanel();
        JobHarness.key(0x40000);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9);
    }
}
