package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BattleScreen;
import valneRen.gameHD.NewHandGuide;

/**
 * The battle scene as a new player first watches it: the new-hand guide's battle against the
 * bandits (stage 6), read from /script/battle.rp. The troops of both sides march at each other and
 * fight, losing soldiers round by round, until the bandits are gone and the attacker has won;
 * the guide's next tap closes the scene and the player is back on the fief page.
 */
class BattleSceneJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theGuidesBattleIsFoughtToTheEnd() {
        JobHarness.newPlayer("battlescene", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        GuideFullJobTest.play(() -> NewHandGuide.mainStage == 6 && NewHandGuide.battleStep == 14);
        long begun = PageMain.getCurTime();
        byte[] sides = (byte[]) troops("sides");
        int[] before = ((int[]) troops("counts")).clone();
        int[] xs = ((int[]) troops("xs")).clone();
        assertEquals(6, sides.length);
        assertTrue(soldiers(sides, before, 0) > 0 && soldiers(sides, before, 1) > 0);
        assertEquals(0, BattleScreen.battlePhase);

        // The guide's cues come while the troops fight; the scene ends when one side is gone.
        GuideFullJobTest.play(() -> NewHandGuide.battleStep == 17);
        int[] after = (int[]) troops("counts");
        assertEquals(1, BattleScreen.battlePhase);
        assertEquals(0, BattleScreen.battleSide);
        assertEquals(0, soldiers(sides, after, 1));
        int left = soldiers(sides, after, 0);
        assertTrue(left > 0 && left < soldiers(sides, before, 0), "the attacker lost soldiers: " + left);
        assertNotEquals(xs[0], ((int[]) troops("xs"))[0]);
        assertTrue(PageMain.getCurTime() - begun > 5000, "the battle was fought in rounds, not won at once");

        GuideFullJobTest.play(() -> NewHandGuide.battleStep == 18);
        JobHarness.until("the fief page", 10000, () -> PageMain.getStatus() == 9);
        assertNull(troops("sides"));
    }

    /** A troop table of the battle scene (BattleScreen's per-troop arrays). */
    private static Object troops(String name) {
        try {
            Field f = BattleScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Soldiers left on one side. */
    private static int soldiers(byte[] sides, int[] counts, int side) {
        int n = 0;
        for (int i = 0; i < sides.length; i++) {
            if (sides[i] == side) {
                n += counts[i];
            }
        }
        return n;
    }
}
