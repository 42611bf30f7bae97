package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattlePage;

/**
 * A player who lost the first stage and watched the fight opens the dungeon: the round state (3)
 * asks for the result (6462) before the dungeon's stages are loaded; the dungeon is asked for and
 * opens on the stage lost, the result taken.
 */
class DungeonLostResultTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lostFightOpensItsStage() throws Exception {
        Object me = DungeonCopyDataJobTest.watchedFight("lost1", 50);
        DungeonTeamJobTest.openDungeon();
        JobHarness.until("the stage lost", 5000, () -> PageMain.getStatus() == 69 && BattlePage.phase == 0
                && BattlePage.afterAction == 1 && BattlePage.cellRects != null && BattlePage.cellRects[0][BattlePage.subIndex] == 101);
        assertArrayEquals(new byte[] {0}, (byte[]) DungeonTeamJobTest.dungeon("state", me));
    }
}
