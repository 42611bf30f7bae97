package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ChatPanel;
import valneRen.game.CityMap;

/**
 * The reading side of the chat on the fief page: the messages the client holds
 * (CityMap.messageQueue) show in the strip at the bottom left; a tap on the strip opens the chat
 * window on them, whose down key scrolls a line; the client keeps ten messages and drops the rest
 * (CityMap.addMessage), an empty one is not kept. The test puts the messages in by
 * CityMap.addMessage, which the chat push's reader (ChatPanel.readLine) calls.
 */
class ChatMessagesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void messagesShowInTheStripAndTheWindow() {
        JobHarness.newPlayer("chatread1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        CityMap.addMessage("");
        for (int i = 1; i <= 12; i++) {
            CityMap.addMessage("message " + i);
        }
        assertEquals(10, ChatPanel.lineCount());
        assertEquals("message 10", CityMap.messageQueue[9]);
        JobHarness.runFor(300);

        // a tap on the strip (its left end, off the fief's cells under it) opens the window from its first line;
        // the down key scrolls a line
        JobHarness.tap(4, ChatPanel.listY + ChatPanel.lineHeight);
        assertEquals(1, ChatPanel.state, "the chat window is open");
        assertEquals(0, ChatPanel.scroll);
        JobHarness.key(JobHarness.KEY_DOWN);
        assertEquals(1, ChatPanel.scroll);
        assertEquals(9, PageMain.getStatus());
    }
}
