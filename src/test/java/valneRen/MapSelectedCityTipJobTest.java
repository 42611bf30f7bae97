package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityMap;

/**
 * On the world map the player picks the city east of his, closes its panel, goes back and picks his
 * own city and closes its panel: over the chosen city the map shows its tip (CityMap.drawCities'
 * 选中城属性提示框: talent, tax rate, fiefs of the cap, the lord and his level) for a while, with
 * the values the map's city record brings (the server's tax, his one fief, he the lord), and then
 * hides it.
 */
class MapSelectedCityTipJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Pixels in the tip's text colour (drawCities' 9881800), which nothing else on the map uses. */
    static int tipPixels() {
        BufferedImage s = BasePaint.getScreen();
        int n = 0;
        for (int x = 0; x < s.getWidth(); x++) {
            for (int y = 0; y < s.getHeight(); y++) {
                n += (s.getRGB(x, y) & 0xffffff) == 9881800 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void chosenCitysTipShowsItsValues() {
        JobHarness.newPlayer("citytip1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.setField(JobHarness.serverCity(home), "tax", 17);
        JobHarness.toWorldMap();
        int homeOffset = CityMap.offsetX;
        JobHarness.tapCityEast();
        JobHarness.tapPanelButton("cityinforeturn");
        BaseInput.keyPressed(4);
        JobHarness.until("his city in view", 15000, () -> CityMap.offsetX <= homeOffset);
        BaseInput.keyReleased(4);
        JobHarness.runFor(500);
        JobHarness.tapCity(home);
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        JobHarness.until("the city's tip", 3000, () -> tipPixels() > 0);
        int i = CityMap.selectedIndex;
        assertEquals(home, CityMap.cityIds2[i]);
        assertEquals(17, CityMap.cityTaxRates[i]);
        assertArrayEquals(new int[] {1, 10 * CityData.getLevel(home)}, new int[] {CityMap.cityPower[i][0], CityMap.cityPower[i][1]});
        assertEquals(RoleData.name, CityMap.cityLabels[i]);
        assertEquals(((Number) JobHarness.field(JobHarness.serverRole("citytip1"), "grade")).intValue(), CityMap.cityOwnerLevels[i]);
        JobHarness.until("the tip hidden", 5000, () -> tipPixels() == 0);
    }
}
