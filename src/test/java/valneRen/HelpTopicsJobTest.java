package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.GameMenuPage;

/**
 * A new player who skipped the guide opens the help page (System, Help) and its first topic,
 * "features": the help data (/script/scriptHelp.sc) lists its one entry; OK on it opens the entry's
 * text page, and the page's return goes back to the list.
 */
class HelpTopicsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void newPlayerReadsAHelpTopic() {
        JobHarness.newPlayer("helptopic1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 4);
        JobHarness.until("the help menu", 3000, () -> PageMain.getStatus() == 62 && GameMenuPage.state == 0);
        JobHarness.runFor(500);
        JobHarness.choose("maimenu", 1);
        JobHarness.until("the topic's list", 3000, () -> GameMenuPage.state == 2);
        assertEquals(GameMenuPage.menuCodes[0], GameMenuPage.selectedId);
        assertEquals(1, GameUtil.getItemCount("secondmenu"));

        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the entry's page", 3000, () -> GameMenuPage.state == 3);
        assertArrayEquals(new String[]{"\u7279\u8272\u73a9\u6cd5"}, GameMenuPage.illuLines);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the list", 3000, () -> GameMenuPage.state == 2);
        assertEquals(GameMenuPage.menuCodes[0], GameMenuPage.selectedId);
    }
}
