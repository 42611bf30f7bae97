package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.ButtonUi;
import valneRen.game.CityMap;
import valneRen.game.GameData;
import valneRen.game.GameDialogUi;

/**
 * The go-to-coordinates box over the world map (opened as CoordinatesJobTest opens it) has a
 * ground: its page frame (TextUtil2.drawFrame, style 24) is filled, so the map does not show
 * through, and its X field is a text field (its box style 1 ground), not the number strip (image
 * 11) the field's style names; each field stands after its label, and where it stood when the box
 * opens again over the map with no city selected.
 */
class CoordinatesBoxDrawnJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void coordinatesBoxHasItsGroundAndTextFields() {
        JobHarness.newPlayer("coorbox1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        JobHarness.key(CoordinatesJobTest.KEY_RIGHT);
        JobHarness.until("the coordinates tab", 3000, () -> CityMap.listKind == 1);
        JobHarness.runFor(200);
        BufferedImage screen = BasePaint.getScreen();
        // the frame's ground left of the content frame: style 24's fill (DrawHelper.BOX_FILL[8])
        short[] p = GameDialogUi.panelRect;
        assertEquals(0x402A18, screen.getRGB(p[0] - 10, p[4] + p[5] / 2) & 0xFFFFFF);
        // inside the X field, laid out as drawCoordinateCommand lays it: style 1's fill (BOX_FILL[1])
        int x = CityBattleScreen.handleLocalKey(CityMap.commandName, "name_coorCmdx") + 5;
        int y = GameData.GameUtil.getCellY(CityMap.commandName, "name_coorCmdx")
                + (BaseRes.getResHeight(8, 0) - BaseRes.getResHeight(11, 0)) / 2;
        assertEquals(0x2B1D0E, screen.getRGB(x + 2, y + 2) & 0xFFFFFF);
        // each field stands after its label (横坐标 : at the box's left, 纵坐标 : at half the name field)
        int left = CityMap.commandRect[0] + 10;
        int yField = CityBattleScreen.handleLocalKey(CityMap.commandName, "name_coorCmdy");
        int yLabel = ButtonUi.CacheManager.getCachedWidth("name_coorCmdname") / 2 + left;
        assertTrue(x - 5 >= left + BasePaint.getStringWidth(CityBattleScreen.localize(3109, "di_\u6a2a\u5750\u6807", null) + " :"));
        assertTrue(yField >= yLabel + BasePaint.getStringWidth(CityBattleScreen.localize(3110, "di_\u7eb5\u5750\u6807", null) + " :"));
        int width = ButtonUi.CacheManager.getCachedWidth("name_coorCmdx");
        // gone to a place with no city selected, the box opens again with its fields where they were
        JobHarness.choose(CityMap.commandName, 2);
        JobHarness.text("coor0", "40");
        JobHarness.choose(CityMap.commandName, 3);
        JobHarness.text("coor1", "35");
        JobHarness.choose(CityMap.commandName, 4);
        JobHarness.runFor(300);
        assertEquals(null, CityMap.selectedCity2);
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        assertEquals(x - 5, CityBattleScreen.handleLocalKey(CityMap.commandName, "name_coorCmdx"));
        assertEquals(width, ButtonUi.CacheManager.getCachedWidth("name_coorCmdx"));
    }
}
