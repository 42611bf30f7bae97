package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide goes to the world map (System -> World map) and taps his own
 * city: its panel. As its governor (his fief is there) he taps its levy button: the levy page (29)
 * sends the city levy request (4912) and shows the server's answer, a levy done; the copper and
 * food levied go to the role.
 */
class CityLevyJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void governorLeviesHisCity() {
        JobHarness.newPlayer("citylevy1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.openCityPanel(home);
        assertEquals(home, SupportPanel.cityId);
        long copper = RoleData.accumA;
        long food = RoleData.accumB;
        // the panel's levy button: the levy page, which asks the server to levy the city
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "city_levy") + 4, GameUtil.getButtonY("cityinfo", "city_levy") + 4);
        JobHarness.until("the levy page", 3000, () -> SupportPanel.pageIndex == 9 && CityPageFlow.cooldown == 29);
        JobHarness.until("the server's answer", 5000, () -> !"".equals(CityPageFlow.cityKeyText));
        JobHarness.runFor(500);
        // a levy done, shown on the page; the copper and food levied are the role's now, as on the server
        assertTrue(CityPageFlow.hasResult, CityPageFlow.cityKeyText);
        assertEquals(29, CityPageFlow.cooldown);
        long gained = RoleData.accumA - copper;
        assertTrue(gained > 0, "no copper levied");
        // as much food (give or take what the fief grew meanwhile)
        assertTrue(Math.abs(RoleData.accumB - food - gained) < 10, gained + " copper, " + (RoleData.accumB - food) + " food");
        // both sides' fiefs keep producing after the answer, each by its own clock: a few units apart at most
        Object role = JobHarness.serverRole("citylevy1");
        long more = (Long) JobHarness.field(role, "copper") - RoleData.accumA;
        assertTrue(Math.abs(more) < 20, "server copper " + more + " from the client's");
        more = (Long) JobHarness.field(role, "food") - RoleData.accumB;
        assertTrue(Math.abs(more) < 20, "server food " + more + " from the client's");
    }
}
