package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.LoginScreen;

/**
 * The server list after a register shows its server's row: the row's frame is drawn where the list placed it; its
 * title tab reads its word.
 */
class ServerListRowsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theServerRowIsDrawn() {
        JobHarness.toLoginPage();
        JobHarness.register("rowuser1", "secret123");
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        JobHarness.frame();
        String row = LoginScreen.serviceListKey + "name0";
        int x = CacheManager.getX(LoginScreen.serviceListKey, row) + CacheManager.getWidth(row) / 2;
        int y = CacheManager.getY(LoginScreen.serviceListKey, row);
        // the row's frame (DrawHelper.drawFrame style 6: its outline colour) along its top edge
        assertEquals(0xA8844C, scriptAPI.baseAPI.BasePaint.getScreen().getRGB(x, y) & 0xffffff, "row frame at " + x + "," + y);
        // the list's title tab (10464, drawn alone at the panel's top middle) carries its word, in dark ink
        int tab = scriptAPI.baseAPI.BaseRes.getResWidth(10464, 0);
        int ink = JobHarness.textPixels(0x3A2A08, LoginScreen.panelX + (LoginScreen.panelWidth2 - tab) / 2, LoginScreen.panelY + 10, tab, 30);
        assertTrue(ink > 20, ink + " pixels of the server list's title word");
    }
}
