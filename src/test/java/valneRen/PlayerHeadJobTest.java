package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.data.GameData;
import valneRen.game.FiefMapPage;

/**
 * A new player creates his role with a head and a name and comes to his fief page: the page's head
 * slot (the top bar's 22 x 22 box at 6, 43) draws the head he chose, as the game login names it, and the
 * cut-scenes' '#' labels have his name (GameData.playerName / playerIconId, set where the login's role
 * block is read).
 *
 * Gap: no cut-scene with a '#' label is reached by a player (the opening parts hold none, the copies'
 * scripts come from the hidden copy table), so the name is checked where the cut-scene player reads it.
 */
class PlayerHeadJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void fiefPageShowsTheHeadTheNewPlayerChose() throws Exception {
        JobHarness.newPlayer("head1", "secret123");
        JobHarness.skipGuide();
        JobHarness.until("the fief page", 10000, () -> PageMain.getStatus() == 9 && FiefMapPage.showTopBar);
        JobHarness.runFor(500);
        Object role = JobHarness.serverRole("head1");
        short head = (Short) JobHarness.field(role, "head");
        assertEquals(JobHarness.field(role, "name"), GameData.playerName);
        assertEquals(head, GameData.playerIconId);

        assertHeadSlot(head);
    }

    /** The fief page's head slot: its upper part (the level's digits are drawn over its lower part) shows the head image. */
    static void assertHeadSlot(short head) throws Exception {
        JobHarness.runFor(300);
        BufferedImage img = ImageIO.read(PlayerHeadJobTest.class.getResource("/res/" + head + ".png"));
        int x = (22 - img.getWidth()) / 2 + 6, y = (22 - img.getHeight()) / 2 + 43;
        BufferedImage screen = BasePaint.getScreen();
        for (int j = 43; j < 60; j++) {
            for (int i = 6; i < 28; i++) {
                assertEquals(img.getRGB(i - x, j - y) & 0xFFFFFF, screen.getRGB(i, j) & 0xFFFFFF,
                        "the slot shows head " + head + " at " + i + "," + j);
            }
        }
    }
}
