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

import valneRen.data.CityData;
import valneRen.game.ButtonUi;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * A new player's city runs a totem; he taps it on the world map: its panel shows the garrison (驻防)
 * of his city page, 0 of 6000 a level, its fiefdoms (封邑) and its totem, which the map record does not carry
 * (the panel's own city info record brings them), and its 天赋 names the talent as the city page does
 * ("无+0%", it read "0+0%"). Back on the map, the city east of his, which runs
 * none, shows no totem, not his city's. Its 驻防, 分享 and 势力地图 read once: the code draws them over images 2544,
 * 3786 and 3616, which other pages show alone, and each white stroke on those buttons is one of the image's word.
 */
class CityPanelRecordJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void panelShowsTheCityGarrisonAndTotem() throws Exception {
        JobHarness.newPlayer("panelrecord1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        Object city = JobHarness.serverCity(home);
        synchronized (JobHarness.server) {
            JobHarness.setField(city, "totem", (short) 1);
            JobHarness.setField(city, "totemEnd", Long.MAX_VALUE / 4);
        }
        int level = ((Number) JobHarness.field(city, "level")).intValue();
        JobHarness.toWorldMap();
        JobHarness.tapCity(home);
        JobHarness.until("the panel's record", 3000, () -> SupportPanel.pendingAction == -1);
        JobHarness.runFor(300);
        assertEquals(0, SupportPanel.armyCount);
        assertEquals(6000 * level, SupportPanel.armyMax);
        assertEquals(0, SupportPanel.pendingCount);
        assertEquals(1, SupportPanel.borderShort);
        // the 天赋 row up to the bonus, as drawCityPanel2 builds it
        StringBuilder talent = new StringBuilder();
        LayoutHelper.appendValue(SupportPanel.cityType2, talent, "+");
        assertEquals("\u65e0+", talent.toString());
        oneWord("cityinfogarrison", 2544);
        oneWord("cityShareChatbtn", 3786);
        oneWord("cityforcemapbtn", 3616);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> valneRen.game.CityMap.gameMode == 0);
        JobHarness.tapCityEast();
        JobHarness.until("the east city's record", 3000, () -> SupportPanel.pendingAction == -1);
        assertEquals(-1, SupportPanel.borderShort);
    }

    /** Each white stroke on the panel's button {@code key} lies on the word its image {@code res} carries. */
    static void oneWord(String key, int res) throws Exception {
        short[] b = ButtonUi.CacheManager.find(key).rect;
        int left = CityBattleScreen.handleLocalKey("cityinfo", key), top = GameUtil.getButtonY("cityinfo", key);
        BufferedImage image = ImageIO.read(CityPanelRecordJobTest.class.getResource("/res/" + res + ".png"));
        int x = left + (b[2] - image.getWidth()) / 2, y = top + (b[3] - image.getHeight()) / 2;
        int ground = image.getRGB(image.getWidth() / 2, image.getHeight() - 3);
        int strokes = 0;
        for (int j = 0; j < image.getHeight(); j++) {
            for (int i = 0; i < image.getWidth(); i++) {
                if (JobHarness.textColour(BasePaint.getScreen().getRGB(x + i, y + j), 0xFFFFFF)) {
                    strokes++;
                    assertTrue(image.getRGB(i, j) != ground, key + ": a stroke off the image's word at " + i + "," + j);
                }
            }
        }
        assertTrue(strokes > 20, key + ": the word is drawn");
    }
}
