package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;

/**
 * The GGZJ map of a role that has won two stages: the cells of the stages won (type 2) show their node picture
 * (13099).
 */
class GgzjWonStageNodeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aWonStageShowsItsNode() {
        JobHarness.newPlayer("ggzjnode", "secret123");
        JobHarness.skipGuide();
        // two stages won, a foe rolled for the third: the role stands on the third cell
        JobHarness.setField(JobHarness.serverRole("ggzjnode"), "ggzjStage", 2);
        JobHarness.setField(JobHarness.serverRole("ggzjnode"), "ggzjFoe", 100);
        GgzjLeaveJobTest.openStagesMap();
        JobHarness.until("the first cell's node", 3000, () -> {
            int[] cell = CityBattleScreen.cellLayouts[0];
            try {
                return CityBattleScreen.cityTypes[0] == 2
                        && EnemyListTabsJobTest.shows(13099, cell[0] - CityBattleScreen.dragStartX + 11, cell[1] + 5, 0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
