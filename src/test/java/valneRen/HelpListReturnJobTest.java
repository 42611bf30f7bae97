package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.GameMenuPage;

/**
 * The help page's topic list is left by its return button (secondmenu_return): a tap on it goes
 * back to the help menu, and the next topic's list opens with its rows and its return button again.
 */
class HelpListReturnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theTopicListIsLeftByItsReturnButton() {
        JobHarness.newPlayer("helpreturn1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 4);
        JobHarness.until("the help menu", 3000, () -> PageMain.getStatus() == 62 && GameMenuPage.state == 0);
        JobHarness.runFor(500);
        for (int topic : new int[]{1, 4}) {
            JobHarness.choose("maimenu", topic);
            JobHarness.until("the topic's list", 3000, () -> GameMenuPage.state == 2);
            assertEquals(GameMenuPage.itemIds.length, GameUtil.getItemCount("secondmenu"));
            JobHarness.tapItem("secondmenu", "secondmenu_return");
            JobHarness.until("back on the help menu", 3000, () -> GameMenuPage.state == 0);
        }
        assertEquals(62, PageMain.getStatus());
    }
}
