package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;

/**
 * A member of a team opens the dungeon: the team page comes up under the dungeon's refresh box
 * (BattlePage.enterPage), drawn over the page with its button across its whole width (the team
 * page was drawn again over the box's middle). A tap on its OK, which lies over the page's middle
 * column, closes the box and does no more: the team page stays, its member page (copyMode 4, which a
 * tap on a column opens) does not open, and no piece of the box stays on the backdrop round the page. The set-up is DungeonTeamJobTest's.
 */
class DungeonResultBoxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void memberSeesTheRefreshBoxOverTheTeamPage() throws Exception {
        DungeonTeamJobTest.memberOnTeamPageUnderBox("teambox1");
        JobHarness.until("the refresh box over the team page", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
        JobHarness.runFor(300);
        int[] ok = DrawHelper.buttonRect(0, 1);
        int y = ok[1] + ok[3] - 4;
        BufferedImage screen = BasePaint.getScreen();
        assertEquals(screen.getRGB(ok[0] + 4, y), screen.getRGB(ok[0] + ok[2] / 2, y), "the box's button at its middle");
        int button = screen.getRGB(ok[0] + 4, y);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.runFor(500);
        assertFalse(DrawHelper.dialogShowing);
        assertEquals(1, BattlePage.copyMode);
        // the button's left end lies on the dimmed backdrop, outside the team page: drawn over once closed
        assertNotEquals(button, BasePaint.getScreen().getRGB(ok[0] + 4, y), "the box's piece left outside the page");
    }
}
