package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/** The task list (4400) and task detail (4402) replies as the task page reads them. */
class TaskRepliesTest {

    /** A task list: tab 0 with the given ids, done tasks first (the first block), the other tabs empty. */
    private static void readList(long[] done, long[] open) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(done.length);
        out.writeByte(open.length);
        for (long id : done) {
            out.writeLong(id);
            out.writeUTF("task " + id);
            out.writeBoolean(true);
        }
        for (long id : open) {
            out.writeLong(id);
            out.writeUTF("task " + id);
            out.writeBoolean(false);
        }
        for (int tab = 1; tab < 4; tab++) {
            out.writeByte(0);
            out.writeByte(0);
        }
        out.writeShort(done.length + open.length);
        BaseIO.openDis(bytes.toByteArray(), "tasks");
        TaskPage.readTaskData("tasks");
        BaseIO.closeDis("tasks");
    }

    @Test
    void aDetailKeepsItsRewardsByWidthAndOutlivesANewListThatStillHoldsItsTask() throws IOException {
        readList(new long[] {7}, new long[] {8, 9});
        assertArrayEquals(new byte[] {1, 0, 0}, TaskPage.taskProgress[0]);
        assertArrayEquals(new boolean[] {true, false, false}, TaskPage.taskDone[0]);

        // The detail of task 8: B ok, B group, L id, U text, B n, n x U, U guide, B rewards,
        // rewards of S id then a short for an item (id >= 0) or an id <= -1000, an int for the
        // other negative ids (the resources).
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeByte(0);
        out.writeLong(8);
        out.writeUTF("Build a farm.");
        out.writeByte(1);
        out.writeUTF("a farm");
        out.writeUTF("");
        out.writeByte(3);
        out.writeShort(-2);
        out.writeInt(100000);
        out.writeShort(-1000);
        out.writeShort(5);
        out.writeShort(12);
        out.writeShort(3);
        BaseIO.openDis(bytes.toByteArray(), "info");
        TaskPage.onTaskInfoReply("info");
        BaseIO.closeDis("info");
        assertEquals("Build a farm.", TaskPage.taskDesc[0][1]);
        assertArrayEquals(new int[][] {{-2, 100000}, {-1000, 5}, {12, 3}}, TaskPage.rewards[0][1]);

        // A new list without task 7, task 8 now done: task 8 keeps its detail at its new row.
        readList(new long[] {8}, new long[] {9});
        assertEquals("Build a farm.", TaskPage.taskDesc[0][0]);
        assertArrayEquals(new int[][] {{-2, 100000}, {-1000, 5}, {12, 3}}, TaskPage.rewards[0][0]);
        assertNull(TaskPage.taskDesc[0][1]);
    }
}
