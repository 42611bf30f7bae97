package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide takes his daily subsidy (its reply tells the client the
 * role's country), taps his own city on the world map, opens a fief there from its panel
 * (开辟封地) and applies: the server gives the role a second fief in that city (request 4875),
 * and the panel goes on to the new fief's page.
 */
class FiefApplyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerOpensASecondFiefInHisCity() {
        JobHarness.newPlayer("fief1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        long home = CityData.cities[0];
        JobHarness.openCityPanel(home);
        assertEquals(1, CityBattleScreen.getActiveTimes().length);
        // 开辟封地: the apply page
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "kinginfoopen") + 4,
                GameUtil.getButtonY("cityinfo", "kinginfoopen") + 4);
        JobHarness.until("the apply page", 3000, () -> SupportPanel.pageIndex == 6);
        short[] apply = SupportPanel.applyButton;
        JobHarness.tap(apply[0] + 4, apply[1] + 4);
        JobHarness.until("the server's answer", 5000, () -> SupportPanel.actionState != -1);
        assertEquals(1, SupportPanel.actionState);
        assertEquals(22, SupportPanel.pageIndex);
        // the server's answer: the role's fiefs, now two, the new one in this city
        long[] fiefs = CityBattleScreen.getActiveTimes();
        assertEquals(2, fiefs.length);
        assertEquals(2, CityBattleScreen.uniqueLongsForKey(home).length);
    }
}
