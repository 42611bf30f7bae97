package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ChatPanel;
import valneRen.game.CityMap;

/**
 * A new player who skipped the guide opens the chat window from the fief page's main menu
 * (Social, Chat): the window opens over the fief page on the world channel with the menu closed,
 * and a tap beside the window closes it again.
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

    @Test
    void newPlayerOpensAndClosesTheChatWindow() {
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

        JobHarness.tap(ChatPanel.listWidth + 20, ChatPanel.screenH / 2);
        assertEquals(0, ChatPanel.state, "the chat window is closed");
        assertEquals(9, PageMain.getStatus());
    }
}
