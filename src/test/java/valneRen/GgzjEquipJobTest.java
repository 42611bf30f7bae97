package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.UnitTable;
import valneRen.game.DrawHelper;

/**
 * A player gets a piece of equipment: the first stage's box on the pass-the-stages map lists its
 * award (a copper pouch and a piece of attack equipment); he wins the stage, and the fight's answer
 * (25618) carries the equipment tables: the depot's table (UnitTable row 0, the depot's equipment
 * tab's list and the generals page's choice list) holds the server's new piece without a new login.
 *
 * Gaps: the depot is not opened here: after the stages map the role page's return and back key do
 * not leave it (status 75 stays, with or without a fight), so the fief page's menu is not reached.
 */
class GgzjEquipJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aStageWonGivesAPiece() throws Exception {
        JobHarness.newPlayer("ggzjeq", "secret123");
        JobHarness.skipGuide();
        GgzjLeaveJobTest.openStagesMap();
        assertEquals(-1001, CityBattleScreen.rewardIds[1], "the box's award: a piece of attack equipment");
        assertEquals(0, UnitTable.getOwnedIds().length);

        JobHarness.tapRect(CityBattleScreen.boxInfoButtonRects[0]);
        JobHarness.until("the stage won", 5000, () -> CityBattleScreen.count == 3 && DrawHelper.hasDialog());
        Object role = JobHarness.serverRole("ggzjeq");
        Method pieces = Class.forName("server.Equipment").getDeclaredMethod("pieces", role.getClass());
        pieces.setAccessible(true);
        List<?> held = (List<?>) pieces.invoke(null, role);
        assertEquals(1, held.size(), "the server gave one piece");
        assertArrayEquals(new long[] {(Long) JobHarness.field(held.get(0), "id")}, UnitTable.getOwnedIds());
        assertEquals(1, UnitTable.getRawType(UnitTable.getOwnedIds()[0]), "an attack piece");
    }
}
