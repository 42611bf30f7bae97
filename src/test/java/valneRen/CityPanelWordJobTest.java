package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.game.ButtonUi;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * The world map's panel of the player's own city: its 查看 buttons (image 2545) and its 返回 (image 2547) show
 * one word each. The panel draws its words over the images, which other pages draw alone (the city page's view
 * buttons, the pages' return buttons): the word on each image stands where the panel draws its own. Its title
 * tab (8279, the city pages' title) stands once, with its word, in the title bar at the panel's top middle.
 */
class CityPanelWordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void viewAndBackShowOneWord() throws Exception {
        JobHarness.newPlayer("panelword1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.runFor(500);
        for (String key : new String[]{"countryinfocheck", "cityinforeturn"}) {
            short[] b = ButtonUi.CacheManager.find(key).rect;
            int x = CityBattleScreen.handleLocalKey("cityinfo", key), y = GameUtil.getButtonY("cityinfo", key);
            MallRechargeWordJobTest.assertOneWord(x, y, b[2], b[3], key.equals("cityinforeturn") ? 2547 : 2545);
        }
        BufferedImage screen = BasePaint.getScreen();
        short[] panel = SupportPanel.baseLayout;
        int ink = 0, tabs = 0;
        for (int y = panel[1]; y < SupportPanel.layoutCoords[1]; y++) {
            for (int x = panel[0]; x < panel[0] + panel[2]; x++) {
                boolean word = (screen.getRGB(x, y) & 0xFFFFFF) == 0x3A2A08;
                ink += word && Math.abs(x - (panel[0] + panel[2] / 2)) < 28 && y < panel[1] + 30 ? 1 : 0;
                tabs += (screen.getRGB(x, y) & 0xFFFFFF) == 0xBC9A46 ? 1 : 0;
            }
        }
        assertTrue(ink > 20, ink + " pixels of the title tab's word");
        assertTrue(tabs < 56 * 20, tabs + " pixels of title tabs above the panel's frame");
    }
}
