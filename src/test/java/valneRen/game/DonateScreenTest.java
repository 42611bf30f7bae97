/*
 * Builds 5126 member-list replies by hand and feeds them to DonateScreen.readData, then checks
 * where each group's names and values land and how flagMask changes. The reply helper writes a
 * success byte, the group type, page 1 of 1, then each member's name, grade, vip and a value whose
 * width depends on the type. The DonateScreen fields each test sets are static and shared, so
 * every test sets the ones it relies on before its reply.
 */
package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/** The rules of the country page's member lists (5126 replies) that need no server. */
class DonateScreenTest {

    /** A member list reply of group type: page 1 of 1, then name, grade, vip and the value of each. */
    private static void reply(int type, String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A leading 0 marks success; the last test sends a single byte 1 to take the failure path.
        out.writeByte(0);
        out.writeByte(type);
        out.writeShort(1);
        out.writeShort(1);
        out.writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            out.writeUTF(names[i]);
            out.writeByte(1);
            out.writeByte(0);
            // Types 0 and 4 carry a short value (10, 9, ...); the other types carry a long value
            // (1000, 999, ...).
            if (type == 0 || type == 4) {
                out.writeShort(10 - i);
            } else {
                out.writeLong(1000 - i);
            }
        }
        BaseIO.openDis(bytes.toByteArray(), "members");
        DonateScreen.readData("members");
        BaseIO.closeDis("members");
    }

    @Test
    void aRankGroupReplyClearsOnlyItsOwnLoadingBit() throws IOException {
        // the member ranking shows group 1 while groups 1 to 3 are asked for
        DonateScreen.groupType = 1;
        DonateScreen.memberGroup = 1;
        // 14 sets bits 2, 4 and 8, one per group from 1 to 3. A type 2 reply clears only 4 (1 <<
        // 2), leaving 10, and bit 8 for group 3 stays set.
        DonateScreen.flagMask = 14;
        reply(2, "a", "b");
        assertEquals(10, DonateScreen.flagMask);
        assertArrayEquals(new String[] {"a", "b"}, DonateScreen.groupNames[2]);
        assertArrayEquals(new long[] {1000, 999}, DonateScreen.longValues2);
        assertTrue(DonateScreen.hasFlag(8));
    }

    @Test
    void typeFourIsKeptAsTheMemberGroup() throws IOException {
        DonateScreen.groupType = 2;
        // Type 4 lands in slot 0 and in the short values, the same as type 0 would.
        reply(4, "x", "y", "z");
        assertArrayEquals(new String[] {"x", "y", "z"}, DonateScreen.groupNames[0]);
        assertArrayEquals(new short[] {10, 9, 8}, DonateScreen.shortValues);
    }

    @Test
    void aFailedReplyKeepsTheListsAndShowsTheMessage() throws IOException {
        DonateScreen.groupType = 2;
        reply(3, "kept");
        // Cleared first, so the assertion sees the dialog that the failed reply raised.
        DrawHelper.dialogShowing = false;
        BaseIO.openDis(new byte[] {1}, "members");
        DonateScreen.readData("members");
        BaseIO.closeDis("members");
        // The names from the earlier type 3 reply are still there after the failure.
        assertArrayEquals(new String[] {"kept"}, DonateScreen.groupNames[3]);
        assertTrue(DrawHelper.dialogShowing);
    }
}
