package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.ChatPanel;
import valneRen.game.CityMap;

/**
 * A new player who skipped the guide opens the chat window from the fief page's main menu
 * (Social, Chat): the window opens over the fief page on the world channel with the menu closed.
 * Its input row sends a line, which another player's client ("Other", on the same server) gets;
 * Other's answer shows in the window; a tap on Other's line turns the window to a private talk with
 * him, whose line only he gets. A tap beside the window closes it again.
 */
class ChatJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A line as ChatPanel.send writes it (6144). */
    static byte[] line(int channel, String target, String text) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(channel);
        d.writeUTF(target);
        d.writeUTF(text);
        return b.toByteArray();
    }

    /** The lines (6145: channel, sender, text) pushed to the other client since its last request. */
    static String lines(JobHarness.OtherClient other) throws Exception {
        StringBuilder all = new StringBuilder();
        for (DataInputStream in : other.post(0, new byte[0], 6145)) {
            all.append(in.readByte()).append(' ').append(in.readUTF()).append(": ").append(in.readUTF()).append('\n');
        }
        return all.toString();
    }

    @Test
    void newPlayerTalksWithAnother() throws Exception {
        SwitchAccountGeneralsJobTest.otherRole("chat2");
        JobHarness.newPlayer("chat1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(7, 4);
        assertEquals(1, ChatPanel.state, "the chat window is open");
        assertEquals(0, ChatPanel.channel);
        assertEquals(-1, CityMap.currentIndex, "the menu is closed");
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        assertEquals(1, ChatPanel.state);
        // left steps back to the last channel and leaves the window open, right steps on to the world's
        JobHarness.key(4);
        assertEquals(1, ChatPanel.state, "the chat window stays open");
        assertEquals(6, ChatPanel.channel);
        JobHarness.key(8);
        assertEquals(0, ChatPanel.channel);

        JobHarness.OtherClient other = new JobHarness.OtherClient("chat2", "secret123");
        lines(other);
        JobHarness.tapRect(ChatPanel.inputRect);
        JobHarness.text(ChatPanel.inputKey, "hello all");
        JobHarness.until("his line", 5000, () -> ChatPanel.lineCount() == 1);
        String world = ChatPanel.channelName();
        assertEquals("[" + world + "]" + RoleData.name + ": hello all", CityMap.messageQueue[0]);
        assertEquals("0 " + RoleData.name + ": hello all\n", lines(other));

        other.post(6144, line(0, "", "hi there"), 6144);
        JobHarness.until("Other's line", 5000, () -> ChatPanel.lineCount() == 2);
        assertEquals("[" + world + "]Other: hi there", CityMap.messageQueue[1]);

        // Other's line: a private talk with him
        JobHarness.tap(20, 2 + 2 * ChatPanel.lineHeight + ChatPanel.lineHeight / 2);
        assertEquals(3, ChatPanel.channel);
        assertEquals("Other", ChatPanel.replyName);
        JobHarness.tapRect(ChatPanel.inputRect);
        JobHarness.text(ChatPanel.inputKey, "just you");
        JobHarness.until("his private line", 5000, () -> ChatPanel.lineCount() == 3);
        assertEquals("3 " + RoleData.name + ": just you\n", lines(other));

        JobHarness.tap(ChatPanel.listWidth + 20, ChatPanel.screenH / 2);
        assertEquals(0, ChatPanel.state, "the chat window is closed");
        assertEquals(9, PageMain.getStatus());
    }
}
