package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;
import valneRen.game.GameData.GameUtil;

/**
 * A new player whose general leads militia opens the world map's expedition, Bandits: the camps
 * near his city (8195). He taps the second camp's row: the camp's page beside the list shows it;
 * Down and OK choose the third; a tap on the second again, and its 剿灭 sends his general against
 * that camp, not the first. The list's notes button reads its word 主帅说明 clear of its image's own word.
 */
class BanditCampChoiceJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the list's row k (its portrait, at the row's left), until the camp's page shows it. */
    static void tapCamp(int k) {
        int[] list = CityBattleScreen.getTabIndexArray("point");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.getItemY("point", k) - list[4] + 30);
        JobHarness.until("camp " + k + " chosen", 3000, () -> AttackPanel.selectedIndex == k);
    }

    @Test
    void playerChoosesTheCampHeAttacks() throws Exception {
        JobHarness.newPlayer("bandit1", "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia(5);
        ArmyRecallJobTest.openExpedition();
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.until("the bandit camps", 5000, () -> AttackPanel.menuMode == 0 && AttackPanel.count > 2
                && CityBattleScreen.registeredCount == 0);
        JobHarness.runFor(300);
        assertEquals(0, AttackPanel.selectedIndex);
        notesWordClearOfImageWord();
        tapCamp(1);
        // the keys: Down to the third row, OK chooses it
        JobHarness.key(JobHarness.KEY_DOWN);
        JobHarness.runFor(300);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("camp 2 chosen", 3000, () -> AttackPanel.selectedIndex == 2);
        tapCamp(1);
        long camp = AttackPanel.targetIds[1];
        // its 剿灭, his general, the expedition's info and sure: the march goes to that camp
        ArmyRecallJobTest.chosenCampWithFirstGeneral();
        ArmyRecallJobTest.confirmMarch();
        List<?> marches = (List<?>) JobHarness.field(JobHarness.serverRole("bandit1"), "marches");
        assertEquals(1, marches.size());
        assertEquals(camp, JobHarness.field(marches.get(0), "targetId"));
    }

    /**
     * The notes button (image 3671 centred, 主帅说明 centred over it): the word's white strokes on the image's
     * ground stand in no row of the image's own word (Rules, which the image's other sites show alone).
     */
    static void notesWordClearOfImageWord() throws Exception {
        short[] b = ButtonUi.CacheManager.find("zhushuaiguize").rect;
        BufferedImage image = ImageIO.read(BanditCampChoiceJobTest.class.getResource("/res/3671.png"));
        int x = CityBattleScreen.handleLocalKey("point", "zhushuaiguize") + (b[2] - image.getWidth()) / 2;
        int y = GameUtil.getButtonY("point", "zhushuaiguize") + (b[3] - image.getHeight()) / 2;
        int ground = image.getRGB(image.getWidth() / 2, 1), label = 0;
        for (int j = 0; j < image.getHeight(); j++) {
            boolean wordRow = false;
            for (int i = 0; i < image.getWidth(); i++) {
                wordRow |= JobHarness.textColour(image.getRGB(i, j), 0xFFFFFF);
            }
            for (int i = 0; i < image.getWidth(); i++) {
                if (image.getRGB(i, j) == ground && JobHarness.textColour(BasePaint.getScreen().getRGB(x + i, y + j), 0xFFFFFF)) {
                    label++;
                    assertTrue(!wordRow, "主帅说明 over the image's word in its row " + j);
                }
            }
        }
        assertTrue(label > 20, "主帅说明 is drawn on the button: " + label);
    }
}
