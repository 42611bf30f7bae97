package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ChatPanel;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;

/**
 * A new player who skipped the guide is on his fief page: the chat strip at the bottom left ends
 * where the bottom toolbar begins (CityMap.toolbarX), so a tap on the toolbar's first icon (the
 * troops) is the icon's, not the strip's: the chat stays closed and the icon's page opens.
 */
class ChatStripToolbarJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theToolbarsFirstIconIsNotUnderTheChatStrip() {
        JobHarness.newPlayer("chatbar1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        assertTrue(ChatPanel.listWidth <= CityMap.toolbarX, ChatPanel.listWidth + " over " + CityMap.toolbarX);
        // a loaded machine may still be settling the page, whose frame then reads no tap: tap again
        for (int i = 0; i < 3 && FiefMapPage.lastAction != 21 && ChatPanel.state == 0; i++) {
            JobHarness.tap(CityMap.toolbarX + CityMap.toolbarIconW / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
        }
        assertEquals(0, ChatPanel.state);
        assertEquals(21, FiefMapPage.lastAction);
        assertEquals(4, FiefMapPage.state);
    }
}
