package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/**
 * The rounds of the battle scene (BattleScreen.step) on the soldier types of scriptSoldier.sc:
 * a troop shoots as far as its range reaches while one of shorter range must march in first, and
 * the side left with soldiers wins, the defender too.
 */
class BattleScreenTest {

    @BeforeAll
    static void soldierTypes() {
        BaseIO.openDis("/script/scriptSoldier.sc", "soldierTypes");
        SoldierData.readSoldiers("soldierTypes");
        BaseIO.closeDis("soldierTypes");
    }

    /** A battle in loadBattleFile's layout; each troop is {side, type, soldiers, x, y}. */
    private static void load(int[]... troops) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(800);
        out.writeShort(480);
        out.writeShort(0);
        out.writeShort(0);
        out.writeInt(0);
        out.writeByte(troops.length);
        for (int[] t : troops) {
            out.writeByte(t[0]);
            out.writeShort(t[1]);
            out.writeInt(t[2]);
            out.writeShort(t[3]);
            out.writeShort(t[4]);
        }
        BaseIO.openDis(bytes.toByteArray(), "battle");
        BattleScreen.loadBattleFile("battle");
        BaseIO.closeDis("battle");
    }

    @Test
    void archersShootWhereMilitiaMustMarchIn() throws IOException {
        // archers (type 1, range 3) and militia (type 0, range 1) 80 px apart
        load(new int[]{0, 1, 20, 100, 200}, new int[]{1, 0, 20, 180, 200});
        BattleScreen.step();
        assertEquals(20, BattleScreen.counts[0]);
        assertEquals(100, BattleScreen.xs[0]);
        assertTrue(BattleScreen.hitPoints[1] < 20 * 100, "the archers did not shoot");
        assertTrue(BattleScreen.xs[1] < 180, "the militia did not march in");
        assertEquals(0, BattleScreen.battlePhase);
    }

    @Test
    void theDefenderWinsWhenTheAttackerIsGone() throws IOException {
        load(new int[]{0, 0, 5, 100, 200}, new int[]{1, 2, 50, 120, 200});
        for (int i = 0; i < 600 && BattleScreen.battlePhase == 0; i++) {
            BattleScreen.step();
        }
        assertEquals(1, BattleScreen.battlePhase);
        assertEquals(1, BattleScreen.battleSide);
        assertTrue(BattleScreen.finished);
        assertEquals(0, BattleScreen.counts[0]);
        // a troop counts every soldier with hit points left: lost ones are whole soldiers only
        int hp = SoldierData.BagConfig.getHp(2);
        assertEquals((BattleScreen.hitPoints[1] + hp - 1) / hp, BattleScreen.counts[1]);
        assertTrue(BattleScreen.counts[1] > 0 && BattleScreen.counts[1] <= 50);
    }
}
