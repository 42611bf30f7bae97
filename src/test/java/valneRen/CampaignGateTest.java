package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * The capital's gates hold no campaign: a new player's city is his country's capital, so it is
 * among the cities next to the capital that the server lists (4891), and its campaign button shows
 * the gate message instead of asking for the campaign (no campaign page opens).
 */
class CampaignGateTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void noCampaignInAGateOfTheCapital() {
        JobHarness.newPlayer("campaigngate1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        assertEquals(CityData.getName(home), CountryData.homeCityName);
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "cityelection") + 4,
                GameUtil.getButtonY("cityinfo", "cityelection") + 4);
        String gate = CityBattleScreen.localize(298, "di_\u63d0\u793a\u95e8\u6237\u7ade\u9009", null);
        JobHarness.until("the gate message", 5000, () -> DrawHelper.dialogShowing && gate.equals(DrawHelper.messageText));
        JobHarness.runFor(1000);
        assertEquals(0, SupportPanel.pageIndex);
    }
}
