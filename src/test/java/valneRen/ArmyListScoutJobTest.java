package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide scouts the city east of his (world map, its panel, scout:
 * the cost confirmed), goes back to his fief (his own city's panel, "into fief") and opens the
 * army list (Military -> Military intel): the scouting party, which takes no general, is on its
 * first tab among his armies, drawn with no general's name.
 */
class ArmyListScoutJobTest {

    static final int KEY_RIGHT = 8;
    static final int KEY_LEFT = 4;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the world map: holds an arrow key until the map's left edge passes x (right) or comes back to it (left). */
    private static void scrollTo(int key, int x) {
        BaseInput.keyPressed(key);
        JobHarness.until("the map scrolled", 15000, () -> key == KEY_RIGHT ? CityMap.offsetX >= x : CityMap.offsetX <= x);
        BaseInput.keyReleased(key);
        JobHarness.runFor(500);
    }

    @Test
    void playerSeesHisScoutingPartyInTheArmyList() {
        JobHarness.newPlayer("armyscout1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        int homeX = CityData.getX(home);
        JobHarness.tapCityEast();
        // scout: the cost shown and confirmed; the party is among his marches
        JobHarness.tapPanelButton("detectenemy");
        JobHarness.until("the cost to confirm", 5000, () -> SupportPanel.pageIndex == 3 && DrawHelper.dialogShowing);
        assertTrue(AttackPanel.ribbonTotal > 0, "no cost shown");
        JobHarness.closeMessage();
        JobHarness.until("the marches", 5000, () -> BattleData.getOwnArmyIds().length == 1);
        assertEquals(0, BattleData.generalIds[0].length);
        // back to his fief: the panel closed, his city's panel, into his fief
        JobHarness.tapPanelButton("cityinforeturn");
        JobHarness.until("back on the map", 3000, () -> CityMap.gameMode == 0);
        scrollTo(KEY_LEFT, homeX * 64 - 300);
        JobHarness.tapCity(home);
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
        // Military, then Military intel: the army list, the party on its first tab
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> ArmyData.entries != null);
        JobHarness.runFor(1000);
        assertEquals(32, PageMain.getStatus());
        assertEquals(0, ArmyListPage.menuIndex);
        assertEquals(1, BattleData.getOwnArmyIds().length);
        assertEquals(7, BattleData.types[0]);
    }
}
