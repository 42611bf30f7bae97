package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.ButtonUi;
import valneRen.game.GameData.GameUtil;

/**
 * The world map's panel of the player's own city: its 查看 buttons (image 2545) and its 返回 (image 2547) show
 * one word each. The panel draws its words over the images, which other pages draw alone (the city page's view
 * buttons, the pages' return buttons): the word on each image stands where the panel draws its own.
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
    }
}
