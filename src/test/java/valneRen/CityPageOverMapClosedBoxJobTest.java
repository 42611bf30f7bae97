package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens his city's panel on the world map (System -> World map, a tap
 * on the city) and its 进入城池: his city page over the world map. Its repair button beside the wall, Repair
 * on the full wall: a box; once the box's OK has closed it, the world map beside the page and the info tab
 * beside the repair page are there again, not the closed box and its shade.
 */
class CityPageOverMapClosedBoxJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void closedBoxLeavesNothingBesideTheRepairPageOverTheWorldMap() {
        JobHarness.newPlayer("closedbox2", "secret123");
        JobHarness.skipGuide();
        JobHarness.openCityPanel(CityData.cities[0]);
        JobHarness.tapPanelButton("intoownercity");
        JobHarness.until("the city page", 10000, () -> PageMain.getStatus() == 10 && !DrawHelper.loading);
        JobHarness.runFor(500);
        int[] at = CityPageClosedBoxJobTest.closeFullWallBox();
        BufferedImage screen = BasePaint.getScreen();
        int shown = screen.getRGB(at[0], at[1]);
        // the screen's left edge, beside the city page
        int side = screen.getRGB(2, at[1]);
        BaseRes.drawMap(CityMap.mapName);
        CityMap.drawCities();
        assertEquals(Integer.toHexString(screen.getRGB(2, at[1])), Integer.toHexString(side));
        SupportPanel.drawHome();
        assertEquals(Integer.toHexString(screen.getRGB(at[0], at[1])), Integer.toHexString(shown));
    }
}
