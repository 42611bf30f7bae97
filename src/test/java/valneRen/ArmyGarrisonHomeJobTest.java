package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.ArmyListPage;
import valneRen.game.CityMap;
import valneRen.game.GameDialogUi;

/**
 * A new player, his general at home in his fief and no march under way, opens Military ->
 * Military intel and its garrison tab: his fief's row (5632's garrison rows: the garrison's state,
 * tile and generals are read by the row, BattleData.getArmyState, garrisonTargets) opens the popup
 * of a garrison at home: send all, jump to (his fief's tile), check, return. "Jump to" scrolls the
 * world map to his city: it lies on the screen.
 */
class ArmyGarrisonHomeJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: Military -> Military intel, its garrison tab, his fief's row: its popup. */
    static void openHomeGarrison() {
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32);
        JobHarness.runFor(500);
        RankingsKindsJobTest.tapTab("menu", 3);
        JobHarness.until("the garrison tab", 3000, () -> ArmyListPage.curTab == 3);
        JobHarness.runFor(300);
        ArmyRowActionsJobTest.tapFirstRow();
    }

    @Test
    void playerOpensHisFiefOnTheGarrisonTab() {
        JobHarness.newPlayer("armyhome1", "secret123");
        JobHarness.skipGuide();
        openHomeGarrison();
        assertEquals(5, ArmyListPage.state);
        String[] items = CityBattleScreen.commandItems[CityBattleScreen.findKeyIndex("statecompop")];
        assertArrayEquals(new String[] {"actionpop_sendall", "actionpop_jumpto", "actionpop_garcheck", "actionpop_return"},
                Arrays.copyOf(items, 4));
        long city = CityData.cities[0];
        assertEquals(CityData.getX(city), ArmyListPage.tileX);
        assertEquals(CityData.getY(city), ArmyListPage.tileY);
        ArmyRecallJobTest.tapMenuItem("statecompop", "actionpop_jumpto");
        JobHarness.until("the world map", 3000, () -> PageMain.getStatus() == 6);
        JobHarness.runFor(500);
        int x = CityData.getX(city) * 64 - CityMap.offsetX;
        int y = CityData.getY(city) * 64 - CityMap.offsetY;
        assertTrue(x >= 0 && x < GameDialogUi.screenWidth && y >= 0 && y < GameDialogUi.screenHeight, x + "," + y);
    }
}
