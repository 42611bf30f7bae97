package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import valneRen.data.BattleData;

/**
 * The answer to a sent expedition (5410, AttackPanel.onRecallReply): sent, it tells so and takes
 * the role's marches (the table the army list's rows point into); refused, it tells why and
 * keeps the marches it had.
 */
class ExpeditionReplyTest {

    /** B status, U message; on 0 L the march and BattleData.loadBattle's table of these marches. */
    static void reply(int status, long march, long... marches) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(status);
        out.writeUTF("");
        if (status == 0) {
            out.writeLong(march);
            out.writeByte(marches.length);
            for (long id : marches) {
                out.writeLong(id);
                out.writeByte(1);
                out.writeByte(0);
                out.writeByte(1);
                out.writeUTF("Bandit camp");
                out.writeShort(10);
                out.writeShort(12);
                out.writeLong(60000);
                out.writeByte(1);
                out.writeLong(7);
                out.writeByte(0);
                out.writeLong(99);
                out.writeByte(0);
                out.writeByte(0);
                out.writeShort(0);
                out.writeLong(0);
                out.writeLong(0);
                out.writeByte(0);
            }
        }
        BaseIO.openDis(bytes.toByteArray(), "sent");
        // the expedition page waits for it (busy): its march menu is not opened here
        AttackPanel.busy = true;
        AttackPanel.onRecallReply("sent");
        BaseIO.closeDis("sent");
    }

    @Test
    void aSentMarchJoinsTheRolesMarches() throws IOException {
        reply(0, 31, 30, 31);
        assertArrayEquals(new long[] {30, 31}, BattleData.getOwnArmyIds());
        assertEquals(31, AttackPanel.currentId);
        assertEquals(1, BattleData.indexOf(31));
        assertEquals(CityBattleScreen.localize(2604, "di_\u51fa\u5f81\u6210\u529f", null), DrawHelper.messageText);
    }

    @Test
    void aRefusedMarchKeepsTheMarchesAndTellsWhy() throws IOException {
        reply(0, 40, 40);
        // -1: no general free to send
        reply(-1, 0);
        assertArrayEquals(new long[] {40}, BattleData.getOwnArmyIds());
        assertEquals(CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null), DrawHelper.messageText);
    }
}
