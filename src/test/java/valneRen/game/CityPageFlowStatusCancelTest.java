package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/** The role status popup (CityPageFlow state 6) that needs no server. */
class CityPageFlowStatusCancelTest {

    @Test
    void cancellingTheLastStatusBelowTwoCaptionsReadsItsType() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeShort(5);
        out.writeByte(3);
        out.writeUTF("truce");
        out.writeLong(-1);
        out.writeByte(2);
        for (int i = 0; i < 2; i++) {
            out.writeBoolean(true);
            out.writeUTF("title" + i);
        }
        BaseIO.openDis(bytes.toByteArray(), "status");
        CityPageFlow.loadRoleData("status");
        BaseIO.closeDis("status");
        CityPageFlow.contentRect = new short[] {0, 0, 200, 200};
        CityPageFlow.refreshRoleStatus2();
        // the status row comes after the two caption rows
        GameData.GameUtil.setListSelection("roleStatusList", 2);
        CityPageFlow.bagSlots = 6;
        CityPageFlow.popupState = 112;
        // the cancel confirmed: its request is sent and the popup ends
        assertEquals(-1, CityPageFlow.updateStatusPanel());
        assertEquals(0, CityPageFlow.bagSlots);
    }
}
