package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * A new player's city runs a totem; he taps it on the world map: its panel shows the garrison (驻防)
 * of his city page, 0 of 6000 a level, its fiefdoms (封邑) and its totem, which the map record does not carry
 * (the panel's own city info record brings them), and its 天赋 names the talent as the city page does
 * ("无+0%", it read "0+0%"). Back on the map, the city east of his, which runs
 * none, shows no totem, not his city's.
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
    void panelShowsTheCityGarrisonAndTotem() {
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
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> valneRen.game.CityMap.gameMode == 0);
        JobHarness.tapCityEast();
        JobHarness.until("the east city's record", 3000, () -> SupportPanel.pendingAction == -1);
        assertEquals(-1, SupportPanel.borderShort);
    }
}
