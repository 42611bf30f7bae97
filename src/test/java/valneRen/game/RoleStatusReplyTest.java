package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import valneRen.gameHD.RolePanel;

/** The role's status list reply (4416) as the role page's status tab reads it. */
class RoleStatusReplyTest {

    @Test
    void aStatusWithoutIdHasNoTimeLeftAndOnlyFlagsOnAreShown() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // two statuses: S kind, B row, U name, L id (-1: not running, no time follows), L ms left
        out.writeByte(2);
        out.writeShort(1);
        out.writeByte(1);
        out.writeUTF("Truce");
        out.writeLong(77);
        out.writeLong(3600000);
        out.writeShort(2);
        out.writeByte(2);
        out.writeUTF("Rest");
        out.writeLong(-1);
        // the three role flags: new-hand protection, king's army, teacher bonus
        out.writeByte(3);
        out.writeBoolean(true);
        out.writeUTF("protected");
        out.writeBoolean(false);
        out.writeUTF("");
        out.writeBoolean(true);
        out.writeUTF("taught");
        BaseIO.openDis(bytes.toByteArray(), "states");
        CityPageFlow.onRefreshRead("states");
        BaseIO.closeDis("states");

        long left = RolePanel.getLeftTime(1);
        assertTrue(left > 3500000 && left <= 3600000, String.valueOf(left));
        assertEquals(0, RolePanel.getLeftTime(2));
        assertArrayEquals(new String[] {"protected", "taught"}, RolePanel.claimableNames);
        assertArrayEquals(new String[] {CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null),
                CityBattleScreen.localize(1807, "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null)}, RolePanel.claimableIcons);
        assertTrue(RolePanel.needTopDraw);
    }
}
