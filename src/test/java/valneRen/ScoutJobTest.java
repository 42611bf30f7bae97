package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map, picks the city east of his own and
 * scouts it from its panel: the cost is asked for and confirmed, and the scouting party sets out
 * (one march of type 2 to that city).
 */
class ScoutJobTest {

    static final int KEY_RIGHT = 8;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the world map: scrolls to the nearest city east of the player's and taps it: its panel. */
    static void pickCityEast() {
        long home = CityData.cities[0];
        int homeX = CityData.getX(home);
        int homeY = CityData.getY(home);
        int east = -1;
        for (int i = 0; i < CityMap.cityPositions.length; i++) {
            short[] p = CityMap.cityPositions[i];
            if (p != null && p[1] == homeY && p[0] > homeX && (east < 0 || p[0] < CityMap.cityPositions[east][0])) {
                east = i;
            }
        }
        assertTrue(east >= 0, "no city east of the player's");
        short[] target = CityMap.cityPositions[east];
        BaseInput.keyPressed(KEY_RIGHT);
        JobHarness.until("the city east in view", 15000, () -> CityMap.offsetX >= target[0] * 64 - 400);
        BaseInput.keyReleased(KEY_RIGHT);
        JobHarness.runFor(500);
        JobHarness.tap(target[0] * 64 - CityMap.offsetX + 64, target[1] * 64 - CityMap.offsetY + 32);
        JobHarness.runFor(500);
        assertEquals(4, CityMap.gameMode);
        assertEquals(1, CityMap.subState);
    }

    /** On a picked city's panel: taps its command (the "cityinfo" group) key. */
    static void tapCityCommand(String key) {
        int x = CityBattleScreen.lookupValue("cityinfo", key);
        int y = CityBattleScreen.findIdByPair("cityinfo", key);
        JobHarness.tap(x + 5, y + 5);
    }

    /** A new player who skipped the guide, on the world map with the city east of his own picked. */
    static void toCityEast(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(9, 0);
        JobHarness.until("the world map", 5000, () -> PageMain.getStatus() == 6 && CityMap.gameMode == 0);
        JobHarness.runFor(1000);
        pickCityEast();
        JobHarness.runFor(500);
    }

    /** On the picked city's panel: scout, the cost shown (5421) and confirmed (5419 sent). */
    static void scout() {
        tapCityCommand("detectenemy");
        JobHarness.until("the cost to confirm", 5000, () -> SupportPanel.pageIndex == 3 && DrawHelper.dialogShowing);
        assertTrue(AttackPanel.ribbonTotal > 0, "no cost shown");
        JobHarness.closeMessage();
    }

    @Test
    void playerScoutsACity() {
        toCityEast("scout1");
        String city = SupportPanel.city;
        // Scout: the cost of the scouting party is asked for and confirmed; the party is sent and
        // the reply lists it among the role's marches
        scout();
        JobHarness.until("the marches", 5000, () -> BattleData.getOwnArmyIds().length == 1);
        assertEquals(0, SupportPanel.pageIndex);
        assertEquals(2, BattleData.types[0]);
        assertEquals(city, BattleData.targetNames[0]);
        assertEquals(SupportPanel.cityId, BattleData.targetIds[0]);
    }
}
