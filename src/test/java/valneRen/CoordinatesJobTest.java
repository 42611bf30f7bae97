package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.GameData;

/**
 * Go to coordinates on the world map: the coordinates box (CityMap.showCoorDialog) opens on its
 * own-cities tab; the player moves to the coordinates tab, types X and Y and presses go: the box
 * closes, the map centres on that tile and asks for the blocks there (4104), which come in.
 * Only the web host's map step 5 opens the box (GameData.getStepType, platform form 3); the desktop
 * form has no entry to it, so the test opens it as that step does.
 */
class CoordinatesJobTest {

    static final int KEY_RIGHT = 8;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerGoesToCoordinates() {
        JobHarness.newPlayer("coor1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        int homeX = CityData.getX(CityData.cities[0]);
        int homeY = CityData.getY(CityData.cities[0]);
        // map step 5, as the host sends it
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        assertEquals(3, CityMap.gameMode);
        assertEquals(0, CityMap.listKind);
        JobHarness.key(KEY_RIGHT);
        assertEquals(1, CityMap.listKind);
        // X, Y, then go: six tiles east and four south of the player's city
        JobHarness.choose(CityMap.commandName, 2);
        JobHarness.text("coor0", String.valueOf(homeX + 6));
        JobHarness.choose(CityMap.commandName, 3);
        JobHarness.text("coor1", String.valueOf(homeY + 4));
        JobHarness.runFor(200);
        // the Y field's focus frame surrounds the field (it was a 14-px strip's height): the frame's
        // top line's colour again just under the field's bottom
        int fx = CityBattleScreen.handleLocalKey(CityMap.commandName, "name_coorCmdy") + 10;
        int fy = GameData.GameUtil.getCellY(CityMap.commandName, "name_coorCmdx")
                + (DrawHelper.getLineSpan(8) - DrawHelper.getLineSpan(11)) / 2;
        BufferedImage screen = BasePaint.getScreen();
        int frame = screen.getRGB(fx, fy - 3);
        int bottom = fy + CityMap.editFieldHeight();
        assertTrue(screen.getRGB(fx, bottom) == frame || screen.getRGB(fx, bottom + 1) == frame
                || screen.getRGB(fx, bottom + 2) == frame, "the focus frame under the field's bottom " + bottom);
        JobHarness.choose(CityMap.commandName, 4);
        assertEquals(0, CityMap.gameMode);
        assertEquals((homeX + 6) * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);
        JobHarness.until("the blocks there", 10000, () -> JobHarness.tilesHeld(CityMap.offsetX + BaseUtil.getScreenW() / 2, CityMap.offsetY));
        assertTrue(CityMap.offsetX + BaseUtil.getScreenW() <= BaseRes.getMapW(CityMap.mapName));
    }
}
