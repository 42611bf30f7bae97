/*
 * Brings a fresh player's client to the login page, asks for a guest account through menu entry 8,
 * waits for page 46, then checks that the return button's right edge (cached x plus width) lies
 * within the frame.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;

/**
 * The new guest account's page (as GuestAccountJobTest) keeps its return button inside the text
 * frame LoginFlow.drawRegisterSuccess draws from the page panel's left.
 */
class GuestPageButtonsInFrameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void returnButtonStandsInTheFrame() {
        JobHarness.newPlayer("guestfr0", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 8);
        JobHarness.until("the new account's page", 10000, () -> LoginFlow.nextPage == 46);
        // Lets the page run a little after it opens before the button's position is read.
        JobHarness.runFor(300);
        int right = CacheManager.getX("registsuc", "registsuc_return") + CacheManager.getButtonWidth("registsuc_return");
        // The frame's right edge is panelX + 5 + contentWidth; with panelX 20 and contentWidth 300
        // it is 325, so a button at x 250 of width 80 ends at 330 and fails.
        assertTrue(right <= DrawHelper.panelX + 5 + LoginFlow.contentWidth, right + " > frame's right edge");
    }
}
