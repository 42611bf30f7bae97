package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.RoleData;
import valneRen.game.BuildPage;

/**
 * A new player who skipped the guide opens his fief's city page: its info tab reads the fief's
 * copper and food an hour (产钱, 产粮: CityBattleScreen.itemLevels and itemPrices, the fief's entry),
 * which for his one fief are the rates his copper and food grow by (RoleData.rateA, rateB: his
 * copper mine's and farm's 360 an hour); the fief lists' level is the fief's (1).
 */
class CityInfoYieldJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theInfoTabReadsTheFiefsYields() {
        JobHarness.newPlayer("cityyield1", "secret123");
        JobHarness.skipGuide();
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page's info tab", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        assertEquals(360, RoleData.rateA);
        assertEquals(RoleData.rateA, CityBattleScreen.itemLevels[BuildPage.pageOffset2]);
        assertEquals(RoleData.rateB, CityBattleScreen.itemPrices[BuildPage.pageOffset2]);
        // the fief lists' level (the generals page, the fief chooser) is the fief's, 1 for a new one
        assertEquals(1, CityBattleScreen.fiefLevels[BuildPage.pageOffset2]);
        assertEquals(1, CityBattleScreen.slotTypes[BuildPage.pageOffset2]);
    }
}
