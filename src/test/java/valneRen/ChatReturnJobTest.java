package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ChatPanel;

/**
 * A new player opens the chat window from the fief page's main menu (Social, Chat): the window
 * shows its return button (image 2547) at its bottom right, and a tap on it closes the window,
 * back on the fief page.
 */
class ChatReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theChatWindowsReturnButtonClosesIt() throws Exception {
        JobHarness.newPlayer("chatreturn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(7, 4);
        assertEquals(1, ChatPanel.state, "the chat window is open");
        JobHarness.runFor(300);
        int[] r = ChatPanel.returnRect;
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        assertEquals(0, ChatPanel.state, "the chat window is closed");
        assertEquals(9, PageMain.getStatus());
    }
}
