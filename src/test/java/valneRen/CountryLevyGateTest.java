package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * The capital's gates pay no country levy: a new player's city is his country's capital, among the
 * cities next to the capital that the server lists (4891), so its country levy button shows the
 * gate message and locks the city for the levy; no levy page opens.
 */
class CountryLevyGateTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void noCountryLevyInAGateOfTheCapital() {
        JobHarness.newPlayer("levygate1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "country_levy") + 4,
                GameUtil.getButtonY("cityinfo", "country_levy") + 4);
        String gate = CityBattleScreen.localize(259, "di_\u63d0\u793a\u95e8\u6237\u57ce\u6c60", null);
        JobHarness.until("the gate message", 5000, () -> DrawHelper.dialogShowing && gate.equals(DrawHelper.messageText));
        assertTrue(SupportPanel.cityLocked, "the city is not locked for the levy");
        JobHarness.runFor(1000);
        assertEquals(0, SupportPanel.pageIndex);
    }
}
