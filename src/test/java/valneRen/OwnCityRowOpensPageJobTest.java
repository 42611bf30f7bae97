package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData;
import valneRen.game.SupportPanel;

/**
 * The own-cities list (Role, Info, own cities: CityPageFlow state 6): a tap on the row of one of
 * his cities of level 3 or more (CityData type 2 to 4) opens that city's page (status 10, its menu,
 * state 22): the row asks for the city's data while its record is not here (CityData.getLoadState),
 * whatever the city's type, and the reply opens the page (SupportPanel.pendingAction 2); the page's
 * back key returns to the list.
 */
class OwnCityRowOpensPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void rowOfALevelThreeCityOpensItsPage() {
        JobHarness.newPlayer("cityrow30", "secret123");
        JobHarness.skipGuide();
        FiefApplyJobTest.giveGold(1000L);
        // a city of his country of level 3 or more, not his home: a fief applied for there
        long home = CityBattleScreen.keyValues[CityBattleScreen.indexOfSlot(GameData.GameUtil.getCityId(0))];
        long country = (Long) JobHarness.field(JobHarness.serverRole("cityrow30"), "countryId");
        long target = -1;
        for (Object m : (java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")) {
            if ((Long) JobHarness.field(m, "countryId") == country && (Short) JobHarness.field(m, "level") >= 3
                    && (Long) JobHarness.field(m, "id") != home) {
                target = (Long) JobHarness.field(m, "id");
            }
        }
        assertTrue(CityData.getType(target) >= 2);
        JobHarness.scrollToCity(target);
        FiefAbandonJobTest.toApplyPage(target);
        FiefAbandonJobTest.applyAndEnter();

        CityListHeldAndFiefCityJobTest.openOwnCities();
        int row = 0;
        while (CityPageFlow.cityIds[row] != target) {
            row++;
        }
        int[] box = CityBattleScreen.getTabIndexArray("citylist");
        JobHarness.tap(box[0] + 20, box[1] + CityBattleScreen.getSlotOffset("citylist", row) + 20);
        JobHarness.until("the city's page", 5000, () -> PageMain.getStatus() == 10);
        assertEquals(target, SupportPanel.cityId);
        assertEquals(22, CityPageFlow.cooldown);
        // its back key: the list again
        JobHarness.runFor(500);
        JobHarness.key(262144);
        JobHarness.until("the list", 3000, () -> PageMain.getStatus() == 75 && CityPageFlow.cooldown == 6);
    }
}
