package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A lord sends his city's new notice (CityNoticeJobTest's steps) while the server is slow to answer:
 * the city page draws only its loading box while it waits (SupportPanel.paint), over the last frame.
 * The page around the box stays as the box's first frame showed it, not darker on each frame (the
 * box's half-dark mask laid again over the last frame faded it to black).
 */
class WaitBoxPageKeptJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void pageUnderTheWaitBoxKeepsItsColours() {
        JobHarness.newPlayer("waitbox1", "secret123");
        JobHarness.skipGuide();
        JobHarness.openOwnCityPage();
        int[] row = SupportPanel.infoSixthRect;
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the notice page", 3000, () -> SupportPanel.state == SupportPanel.stateSubPage
                && SupportPanel.subPage == SupportPanel.subPageAnnounce);
        JobHarness.key(JobHarness.KEY_OK);
        // the stand-in answers under its lock (GameServer.handleGame): once the test lets go of it
        synchronized (JobHarness.server) {
            JobHarness.text("announce", "Welcome");
            JobHarness.until("the loading box", 3000, () -> DrawHelper.loading);
            JobHarness.frame();
            int[] first = topRows();
            JobHarness.runFor(300);
            assertArrayEquals(first, topRows(), "the page under the loading box fades");
        }
    }

    /** The screen's top rows, above the box. */
    static int[] topRows() {
        BufferedImage screen = BasePaint.getScreen();
        return screen.getRGB(0, 0, screen.getWidth(), 40, null, 0, screen.getWidth());
    }
}
