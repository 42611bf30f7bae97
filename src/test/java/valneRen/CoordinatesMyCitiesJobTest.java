package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.GameData;

/**
 * The coordinates box's own-cities tab (CityMap.showCoorDialog, listKind 0) lists the role's own
 * cities (CityData.getEntries: a new player's is the city his fief stands in), each row drawn with
 * its scale's name (the game-login list's type, 0 to 4); a tap on the row centres the map on that city and closes the box.
 */
class CoordinatesMyCitiesJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void myCitiesTabListsThePlayersCity() {
        JobHarness.newPlayer("coormy1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityBattleScreen.keyValues[CityBattleScreen.indexOfSlot(GameData.GameUtil.getCityId(0))];
        CityMap.showCoorDialog();
        JobHarness.runFor(300);
        assertEquals(0, CityMap.listKind);
        assertArrayEquals(new long[] {home}, CityMap.cityCaches);
        assertEquals(1, GameData.GameUtil.countItems(CityMap.coorBoxName));
        // the row's scale name (CityData.typeNames by the login list's type) is the tier word the city's name ends in
        assertTrue(CityData.getName(home).endsWith(CityData.typeNames[CityData.getType(home)]));
        int[] box = CityBattleScreen.getTabIndexArray(CityMap.coorBoxName);
        JobHarness.tap(box[0] + 20, box[1] + CityBattleScreen.getSlotOffset(CityMap.coorBoxName, 0) + 10);
        JobHarness.until("the map at the city", 3000, () -> CityMap.gameMode == 0);
        assertEquals(CityData.getX(home) * 64 - (BaseUtil.getScreenW() - 128) / 2, CityMap.offsetX);
    }
}
