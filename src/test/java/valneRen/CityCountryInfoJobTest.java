package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy (its reply tells the client his
 * country), goes to the world map (System -> World map), taps his own city and, on its panel, the
 * "country info" button: his country's page opens (status 8) with the country the panel names. The
 * page shows the return icon; a tap on it takes him back to the city's panel on the map.
 */
class CityCountryInfoJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensHisCountryFromHisCityPanel() throws Exception {
        JobHarness.newPlayer("countryinfo1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("countryinfocheck");
        JobHarness.until("the country page", 5000, () -> PageMain.getStatus() == 8);
        assertEquals(CountryData.ownCountryName, SupportPanel.countryName);
        assertEquals(6, PageMain.getTempStatus());
        JobHarness.runFor(300);
        // the icon (image 10541) where the page's return is polled: its opaque pixels are on the screen
        java.awt.image.BufferedImage icon = javax.imageio.ImageIO.read(getClass().getResource("/res/10541.png"));
        int[] r = valneRen.game.GameDialogUi.iconRect;
        for (int i = 0; i < icon.getWidth(); i++) {
            int rgb = icon.getRGB(i, icon.getHeight() / 2);
            if (rgb >>> 24 == 255) {
                assertEquals(rgb & 0xFFFFFF, scriptAPI.baseAPI.BasePaint.getScreen().getRGB(r[0] + i, r[1] + icon.getHeight() / 2) & 0xFFFFFF);
            }
        }
        JobHarness.tap(r[0] + 10, r[1] + 10);
        JobHarness.until("back on the panel", 3000, () -> PageMain.getStatus() == 6);
        assertEquals(4, valneRen.game.CityMap.gameMode);
    }
}
