package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GameMenuPage;

/**
 * A new player who skipped the guide opens the help page (System, Help) and its first topic,
 * "features": the help data (/script/scriptHelp.sc) lists its one entry; OK on it opens the entry's
 * text page, which has its text, and the page's return goes back to the list. The help menu's
 * return button shows one word.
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
    void newPlayerReadsAHelpTopic() throws Exception {
        JobHarness.newPlayer("helptopic1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 4);
        JobHarness.until("the help menu", 3000, () -> PageMain.getStatus() == 62 && GameMenuPage.state == 0);
        JobHarness.runFor(500);
        // the return button shows one word: the word the menu draws on its image (2938) stands on the image's own
        short[] back = ButtonUi.CacheManager.find("maimenu_return").rect;
        BufferedImage image = ImageIO.read(HelpTopicsJobTest.class.getResource("/res/2938.png"));
        int x = back[0] + (back[2] - image.getWidth()) / 2, y = back[1] + (back[3] - image.getHeight()) / 2;
        int ground = image.getRGB(image.getWidth() / 2, 1);
        for (int j = 0; j < image.getHeight(); j++) {
            for (int i = 0; i < image.getWidth(); i++) {
                if (JobHarness.textColour(BasePaint.getScreen().getRGB(x + i, y + j), 0xFFFFFF)) {
                    assertTrue(image.getRGB(i, j) != ground, "a stroke off the image's word at " + i + "," + j);
                }
            }
        }
        JobHarness.choose("maimenu", 1);
        JobHarness.until("the topic's list", 3000, () -> GameMenuPage.state == 2);
        assertEquals(GameMenuPage.menuCodes[0], GameMenuPage.selectedId);
        assertEquals(1, GameUtil.getItemCount("secondmenu"));
        // the list stands in the titled panel: the panel's title (3064) is drawn above the list's first row
        JobHarness.frame();
        BufferedImage title = ImageIO.read(HelpTopicsJobTest.class.getResource("/res/3064.png"));
        int titleY = -1;
        for (int j = 0; j < BasePaint.getScreen().getHeight() && titleY < 0; j++) {
            titleY = BasePaint.getScreen().getRGB(BasePaint.getScreen().getWidth() / 2, j) == title.getRGB(title.getWidth() / 2, 2) ? j : -1;
        }
        assertTrue(titleY >= 0 && titleY < CityBattleScreen.getTabIndexArray("secondmenu")[1], "the title at " + titleY);

        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the entry's page", 3000, () -> GameMenuPage.state == 3);
        // the page has its text, not only its title
        assertTrue(GameMenuPage.illuLines.length > 1);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("back on the list", 3000, () -> GameMenuPage.state == 2);
        assertEquals(GameMenuPage.menuCodes[0], GameMenuPage.selectedId);
    }
}
