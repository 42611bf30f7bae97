package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/**
 * The battle info page's rule that needs no server: the hurdles' line of its main list (row 1)
 * follows the state the stage reply (6404) gives: challenged by someone, full for today, cooling
 * down, or open.
 */
class BattleInfoPageTest {

    /** A 6404 reply: limit, state, cleared, -, auto, cached, then the state's own fields. */
    private static void stageReply(int state, int cleared, long timer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(0);
        out.writeByte(state);
        out.writeByte(cleared);
        out.writeByte(0);
        out.writeByte(0);
        out.writeBoolean(false);
        if (state == 0) {
            out.writeLong(timer);
            out.writeInt(3);
        } else {
            out.writeLong(7);
            out.writeShort(2);
            if (state == 3) {
                out.writeByte(0);
                out.writeUTF("rival");
            }
        }
        BaseIO.openDis(bytes.toByteArray(), "stage");
        BattleInfoPage.parseStageInfo("stage");
        BaseIO.closeDis("stage");
    }

    @Test
    void hurdlesLineFollowsTheStageReply() throws IOException {
        stageReply(3, 0, 0);
        assertEquals(BattleInfoPage.leftMode, BattleInfoPage.battleState2, "challenged");
        assertEquals("rival", BattleInfoPage.challengerName);
        byte challenged = BattleInfoPage.battleState2;

        stageReply(4, 0, 0);
        assertEquals(BattleInfoPage.columnType, BattleInfoPage.battleState2, "full for today");
        assertNotEquals(challenged, BattleInfoPage.battleState2);

        stageReply(1, 2, 0);
        assertEquals(BattleInfoPage.bottomMode, BattleInfoPage.battleState2, "open");

        stageReply(0, 0, 60000);
        assertEquals(BattleInfoPage.layerType, BattleInfoPage.battleState2, "cooling down");
        assertEquals(60000, BattleInfoPage.attackTimer);
    }
}
